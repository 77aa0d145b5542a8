/*
 * Exposes typed reactive preference entries from RxSharedPreferences, each under a key from
 * Constants. When a key is unset, logging defaults to on, the timestamps to zero and silentUpdate
 * to one.
 */
package com.dortanix.wallpaper.util

import com.f2prateek.rx.preferences2.RxSharedPreferences

class Preferences(private val rxPrefs: RxSharedPreferences) {
    val logging = rxPrefs.getBoolean(Constants.LOGGING, true)
    val lastSync = rxPrefs.getLong(Constants.LAST_SYNCED, 0)
    val lastAdTime = rxPrefs.getLong(Constants.LAST_AD_TIME, 0)
    val lastPreviewAdTime = rxPrefs.getLong(Constants.LAST_PREVIEW_AD_TIME, 0)
    val lastWallpaperAdTime = rxPrefs.getLong(Constants.LAST_WALLPAPER_AD_TIME, 0)
    val silentUpdate = rxPrefs.getInteger(Constants.SILENT_UPDATE, 1)
}
