/*
 * Runs one second after AdsLoadedRunnable fires. It either hides loading or shows an interstitial,
 * depending on how long ago the app was first installed.
 */
package com.dortanix.wallpaper.ui

import android.content.pm.PackageInfo

import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.util.smartad.SmartAdInterstitial

class AdsLoadedCheckRunnable(private val outer: AdsLoadedRunnable) : java.lang.Runnable {
    override fun run() {
        val pInfo: PackageInfo = outer.activity.packageManager.getPackageInfo(outer.activity.packageName, 0)
        // No interstitial during the first ten minutes after install
        val timeDiff = (System.currentTimeMillis() - pInfo.firstInstallTime) / 1000
        // Installed 599 s ago gives no ad and only hides loading. At 600 s or later the
        // interstitial path runs.
        if (timeDiff < 600) {
            outer.activity.hideLoading()
        } else {
            SmartAdInterstitial.showAdWithCallback(
                outer.activity,
                1,
                outer.activity.getString(R.string.admob_int_loading),
                null,
                true,
                outer.activity, 2
            )
        }
    }

}
