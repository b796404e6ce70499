/*
 * Stand-in for the ad SDK (not served by any registry here): a full-screen ad. No ad network exists
 * here: a load reports success to its listener on the main looper, and show() draws nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.deliverLoaded(() -> adListener);
    }

    public void show() {
    }
}
