/*
 * Stand-in for the ad SDK (not served by any registry here): the banner view that layouts declare.
 * No ad network exists here: a load reports success to its listener on the main looper, and the
 * banner is blank.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.deliverLoaded(() -> adListener);
    }
}
