/*
 * Collects static helpers that take a Context from the caller. They cover network state, the
 * package's version name, short toasts, opening a url with ACTION_VIEW, and loading the
 * point-table interstitial ad.
 */
package com.talrofen.mafscric.livecricket.commons;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talrofen.mafscric.livecricket.R;

/**
 * Helpers shared by the screens: connectivity, version name, toasts, opening links and the point
 * table interstitial.
 */
public class CommonUtils {

    Context context;

    public CommonUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case is reported as
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package can't be found, so callers always get a
            // non-null value.
            return "";
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the url in a browser.
     */
    public static void gotoPortal(Context context, String url) {
        // The url is parsed as given and ACTION_VIEW lets the system choose which app opens it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Loads an interstitial and shows it once it has loaded.
     */
    public static void loadPointTableInterstitialAd(Context context) {
        // The ad is kept final so the listener can show the same instance after it has loaded.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.point_table_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only from onAdLoaded, so if loading fails nothing appears.
                interstitialAd.show();
            }
        });
    }
}
