/*
 * When run, hides the loading indicator of the activity held by the given AdsFailedRunnable.
 */
package com.dortanix.wallpaper.ui

class AdsFailedHideRunnable(private val outer: AdsFailedRunnable) : java.lang.Runnable {
    override fun run() {
        outer.activity.hideLoading()
    }
}
