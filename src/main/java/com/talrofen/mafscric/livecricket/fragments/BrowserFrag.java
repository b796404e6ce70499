/*
 * Shows six news-site logos that each open a cricket page, with a banner ad underneath.
 * onCreateView binds the logo views and fills urlMap with a fixed key for each site. It then gives
 * every logo a listener that looks up its key and sends the address to CommonUtils.gotoPortal,
 * using the MainActivity singleton as context. The map is filled before any listener is set, so a
 * tap can only happen once its key is present. The banner is requested in the same method and
 * becomes visible only when an ad loads.
 */
package com.talrofen.mafscric.livecricket.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talrofen.mafscric.livecricket.MainActivity;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;

import java.util.HashMap;

public class BrowserFrag extends Fragment {
    /**
     * Logo views bound from browser_frag; each id must exist in that layout, or findViewById
     * returns null and the setOnClickListener call on it throws.
     */
    ImageView ivBbc, ivNdtv, ivUc, ivYahoo, ivCricbuzz, ivEspn;

    /**
     * Maps short site keys to addresses. It is refilled on every onCreateView, and put replaces
     * the value of an existing key, so recreating the view leaves six entries, not twelve.
     */
    HashMap<String, String> urlMap = new HashMap<>();
    private AdView mAdView;
    /**
     * getSimpleName gives the class's simple name, e.g. "BrowserFrag". It is used as the log tag.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browser_frag, container, false);

        // These views are replaced each time the view is recreated, so they always point at the
        // current layout.
        ivBbc = (ImageView) rootView.findViewById(R.id.ivBbc);
        ivNdtv = (ImageView) rootView.findViewById(R.id.ivNdtv);
        ivUc = (ImageView) rootView.findViewById(R.id.ivUc);
        ivYahoo = (ImageView) rootView.findViewById(R.id.ivYahoo);
        ivCricbuzz = (ImageView) rootView.findViewById(R.id.ivCricbuzz);
        ivEspn = (ImageView) rootView.findViewById(R.id.ivEspn);

        urlMap.put("bbc", "http://www.bbc.com/sport/cricket");
        urlMap.put("ndtv", "https://m.sports.ndtv.com/cricket");
        urlMap.put("uc", "http://uccricket.ucweb.com");
        urlMap.put("yahoo", "https://m.yahoo.com/w/cricket");
        urlMap.put("espn", "http://www.espncricinfo.com/");
        urlMap.put("cricbuzz", "http://m.cricbuzz.com/");

        // Each listener reads the map at tap time. The key must match a put key exactly, since
        // HashMap.get returns null for an unknown key and that null would be passed on as the url.
        ivBbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPortal(urlMap.get("bbc"));
            }
        });

        ivNdtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPortal(urlMap.get("ndtv"));
            }
        });

        ivUc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPortal(urlMap.get("uc"));
            }
        });

        ivYahoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPortal(urlMap.get("yahoo"));
            }
        });

        ivEspn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPortal(urlMap.get("espn"));
            }
        });

        ivCricbuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPortal(urlMap.get("cricbuzz"));
            }
        });

        // For Admob App's BannerAdd
        mAdView = (AdView) rootView.findViewById(R.id.adView);

        // The device id passed to addTestDevice marks that device as a test device, so ads
        // requested on it are served as test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3B83937F50B4F3B2428B09611792855").build();
        mAdView.loadAd(adRequest);

        // Of these callbacks, only onAdLoaded changes the UI. After a failed load, the banner
        // keeps whatever visibility the layout gave it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
                // The message already ends with TAG, so each log line carries the class name
                // twice: once as the tag and once in the text.
                Log.i(TAG, "onAdLoaded " + TAG);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.i(TAG, "onAdFailedToLoad " + TAG);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.i(TAG, "onAdOpened " + TAG);
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.i(TAG, "onAdLeftApplication " + TAG);
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.i(TAG, "onAdClosed " + TAG);
            }
        });


        return rootView;
    }

    /**
     * Every logo goes through this method, so the context and launch behaviour are the same for
     * all six sites.
     */
    private void gotoPortal(String url) {
        CommonUtils.gotoPortal(MainActivity.getInstance(), url);
    }
}
