/*
 * Loads native ads on a computation thread and delivers each one on the main thread into
 * nativeAds. The listener hears of success once, when the first ad arrives, or of failure when
 * loading errors before any ad. The two flags make later calls report success at once instead of
 * loading again.
 */
package com.dortanix.wallpaper.util

import android.annotation.SuppressLint
import android.content.Context

import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.util.rxads.extensions.loadUnifiedAds
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AdmobHelper(private val context: Context) {

    interface AdsLoadedListener {
        fun adsLoaded()
        fun adsFailed()
    }

    companion object {
        private const val INTERSTITIAL_TIMEOUT = 3600
    }

    val nativeAds: MutableList<UnifiedNativeAd> = ArrayList()

    private var adsLoaded = false

    /**
     * Set by the first delivered ad and never cleared, so the subscription reports success at most
     * once per helper; the early return can still report it again.
     */
    private var adsShown = false

    @SuppressLint("CheckResult")
    fun loadNativeAds(adsListener: AdsLoadedListener) {
        // Also true after an error that came after some ads; an error with no ads lets a later
        // call load again.
        if (adsLoaded) {
            adsListener.adsLoaded()
            return
        }

        val adLoader = AdLoader.Builder(context, context.resources.getString(R.string.admob_advanced_native))
        adLoader.loadUnifiedAds(AdRequest.Builder().build(), 5)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread, so nativeAds is only changed there.
                    nativeAds.add(it)
                    if (!adsShown) {
                        adsListener.adsLoaded()
                    }
                    adsLoaded = true
                    adsShown = true
                }, {
                    // An error after some ads stays silent, because success was already reported.
                    if (!adsLoaded) {
                        adsListener.adsFailed()
                    }
                    adsLoaded = nativeAds.isNotEmpty()
                })
    }
}
