package com.talrofen.mafscric.livecricket.commons;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talrofen.mafscric.livecricket.R;

/**
 * Counts the live details refreshes, in a store of its own, and shows an interstitial on demand.
 */
public class ClickCounterLiveRefresh extends ClickCounterDetailsBack {

    public ClickCounterLiveRefresh(Context context) {
        super(context, "click_counter_live_refresh");
    }

    /**
     * Loads an interstitial; once it loads the count starts again and the ad is shown.
     */
    public void loadInterstitialAd(Context context) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.live_refresh_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                resetClickCounter();
                interstitialAd.show();
            }
        });
    }
}
