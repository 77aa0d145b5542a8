/*
 * Stand-in for the Google Mobile Ads SDK (ads are not rebuilt here): an ad request. It never
 * fills; see AdLoader and InterstitialAd.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
