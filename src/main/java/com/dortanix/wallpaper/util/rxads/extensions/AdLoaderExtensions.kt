package com.dortanix.wallpaper.util.rxads.extensions

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.Observable

/**
 * Asks for count native ads and emits each one that loads; a failed load ends the stream with an
 * error, and the stream completes once the loader is done.
 */
fun AdLoader.Builder.loadUnifiedAds(request: AdRequest, count: Int): Observable<UnifiedNativeAd> =
    Observable.create { emitter ->
        lateinit var adLoader: AdLoader
        adLoader = forUnifiedNativeAd { ad ->
            emitter.onNext(ad)
            if (!adLoader.isLoading) emitter.onComplete()
        }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                emitter.tryOnError(IllegalStateException("Native ads failed to load, error $errorCode"))
            }
        }).build()
        adLoader.loadAds(request, count)
    }
