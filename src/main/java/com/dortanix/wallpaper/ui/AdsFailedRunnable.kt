/*
 * When run, waits one second on the current thread's looper, then hides loading.
 */
package com.dortanix.wallpaper.ui

import android.os.Handler

class AdsFailedRunnable(val activity: MainActivity) : java.lang.Runnable {
    override fun run() {
        Handler().postDelayed(AdsFailedHideRunnable(this), 1000L)
    }
}
