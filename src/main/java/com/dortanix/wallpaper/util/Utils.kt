/*
 * Returns the result of body, or null when body throws an Exception, which is logged unless log is
 * false.
 */
package com.dortanix.wallpaper.util

import timber.log.Timber

inline fun <T> tryOrNull(log: Boolean = true, body: () -> T): T? {
    return try {
        body()
    } catch (e: Exception) {
        if (log) Timber.e(e)
        null
    }
}
