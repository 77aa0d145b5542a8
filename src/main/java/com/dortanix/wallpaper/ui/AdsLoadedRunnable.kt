/*
 * When run, schedules AdsLoadedCheckRunnable one second later on the current thread's Handler.
 */
package com.dortanix.wallpaper.ui

import android.os.Handler

class AdsLoadedRunnable(val activity: MainActivity) : java.lang.Runnable {
    override fun run() {
        val mHandler = Handler()
        mHandler.postDelayed(AdsLoadedCheckRunnable(this), 1000L)
    }
}
