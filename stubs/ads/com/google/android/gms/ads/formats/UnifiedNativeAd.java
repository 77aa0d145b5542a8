/*
 * Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): a native ad's assets. The
 * stand-in loader never produces one.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract NativeAd.Image getIcon();

    public abstract String getStore();

    public abstract String getAdvertiser();
}
