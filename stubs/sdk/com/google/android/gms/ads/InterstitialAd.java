// Stand-in for the ad SDK's InterstitialAd: it keeps its unit id, listener and last request,
// and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        // Unlike the SDK, nothing is fetched here.
        this.request = request;
    }

    /** True once a request was made for this ad. */
    public boolean isLoaded() {
        return request != null;
    }
}
