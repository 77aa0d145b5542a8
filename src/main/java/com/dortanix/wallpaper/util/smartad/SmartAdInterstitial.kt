package com.dortanix.wallpaper.util.smartad

import android.content.Context
import android.content.Intent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * Loads an interstitial ad and shows it as soon as it is ready, then reports back with the
 * caller's ad type.
 */
object SmartAdInterstitial {

    interface OnSmartAdInterstitialListener {
        fun onSmartAdInterstitialClose(adType: Int)
        fun onSmartAdInterstitialFail(adType: Int)
    }

    /**
     * Callers ask for one ad (adCount). After it, nextIntent is started when given, and the listener
     * hears whether an ad was shown when withCallback is set.
     */
    fun showAdWithCallback(
        context: Context,
        adCount: Int,
        adUnitId: String,
        nextIntent: Intent?,
        withCallback: Boolean,
        listener: OnSmartAdInterstitialListener,
        adType: Int
    ) {
        fun done(shown: Boolean) {
            nextIntent?.let { context.startActivity(it) }
            if (withCallback) {
                if (shown) listener.onSmartAdInterstitialClose(adType) else listener.onSmartAdInterstitialFail(adType)
            }
        }
        val interstitial = InterstitialAd(context)
        interstitial.adUnitId = adUnitId
        interstitial.adListener = object : AdListener() {
            override fun onAdLoaded() = interstitial.show()
            override fun onAdClosed() = done(true)
            override fun onAdFailedToLoad(errorCode: Int) = done(false)
        }
        interstitial.loadAd(AdRequest.Builder().build())
    }
}
