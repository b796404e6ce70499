/*
 * Launch screen that registers the device with the backend, then hands off to MainActivity.
 * onCreate goes fullscreen, reads the device id and the Firebase messaging token, and calls
 * userRegistration when a network is connected. Otherwise a blocking dialog offers system settings
 * or exit, and returning from settings retries registration. The registration reply may supply an
 * API key, saved in private SharedPreferences, and a special series stored in
 * MainActivity.specialSeries. The success callback and both failure callbacks end in gotoNext, so
 * the app moves on even when registration fails.
 */
package com.talrofen.mafscric.livecricket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.commons.CommonUtils;
import com.talrofen.mafscric.livecricket.commons.RestClient;
import com.talrofen.mafscric.livecricket.models.SeriesModel;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    // LOG
    private final String TAG = getClass().getSimpleName();

    String androidId, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        FirebaseApp.initializeApp(this);
        // getToken may return null while the token is still being issued; the value is sent as it
        // is.
        token = FirebaseInstanceId.getInstance().getToken();

        if (CommonUtils.isNetworkConnected(this)) {
            userRegistration();
        } else {
            // Not cancelable, so the user must pick one of the two buttons.
            new AlertDialog.Builder(this)
                    .setTitle("Internet Problem")
                    .setMessage("Check your internet connection and try again")
                    .setCancelable(false)
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 1 brings the user back through onActivityResult when
                            // the settings screen closes.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1) ;
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Kills this app's own process.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        // Only whether a token exists is logged, not its value.
        Log.d(TAG, "Token ID*: " + (token != null ? "received" : "null"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userRegistration();
    }

    // API CALL
    private void userRegistration() {
        // Sends the device id, messaging token and app version name as form parameters.
        RequestParams params = new RequestParams();
        params.add("device_uuid", androidId);
        params.add("device_token", token);
        params.add("app_version_name", CommonUtils.getVersionName(this));
        RestClient.post("api/userRegistration", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply without a "response" object is taken as unsuccessful.
                JSONObject object = response.optJSONObject("response");
                Log.d(TAG, "Status Success: " + object);
                // The reply counts as successful when its "response" object holds a "success" key,
                // whatever that key's value.
                if (object != null && object.has("success")) {
                    JSONObject specialSeriesObj = object.optJSONObject("special_series");
                    String api_key = object.optString("api_key");
                    Log.d(TAG, "APPPPI: " + (api_key.isEmpty() ? "empty" : "received"));
                    // The key is written under "api_key" in the preferences file named by
                    // R.string.api_key_sp; apply writes it in the background.
                    SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.api_key_sp), Context.MODE_PRIVATE);
                    SharedPreferences.Editor spEditor = sp.edit();
                    spEditor.putString("api_key", api_key + "");
                    spEditor.apply();

                    // The special series is optional; when present its fields become a SeriesModel
                    // in MainActivity.specialSeries, and any missing field becomes an empty
                    // string.
                    if (specialSeriesObj != null) {
                        Log.d(TAG, "APPPPI: " + (specialSeriesObj != null));
                        String id = specialSeriesObj.optString("id");
                        String cricinfoId = specialSeriesObj.optString("cricinfo_id");
                        String title = specialSeriesObj.optString("title");
                        String status = specialSeriesObj.optString("status");
                        String seriesImageUrl = specialSeriesObj.optString("series_image_url");
                        String pointTableStatus = specialSeriesObj.optString("point_table_status");
                        String startDate = specialSeriesObj.optString("start_date");
                        String endDate = specialSeriesObj.optString("end_date");
                        MainActivity.specialSeries = new SeriesModel(id, cricinfoId, title, status, seriesImageUrl, pointTableStatus, startDate, endDate);
                    }
                } else {
                    Log.d(TAG, "Status Unsuccess");
                }
                // Reached on both branches, so an unsuccessful reply still leads on to
                // MainActivity.
                gotoNext();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                Log.d(TAG, "onFailure: " + response + " statuse code: " + statusCode);
                gotoNext();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.d(TAG, "onFailure 2: " + res + " statuse code: " + statusCode);
                gotoNext();
            }

        });
    }

    private void gotoNext() {
        // Starts MainActivity 100 ms later and finishes the splash, so back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // A "news_link" extra on the launching intent is passed on to MainActivity; with
                // extras present but no such key, null is put.
                if (getIntent().getExtras() != null) {
                    Log.d(TAG + " NEW", getIntent().getExtras().toString() + " :: " + getIntent().getExtras().get("news_link"));
                    intent.putExtra("news_link", (String) getIntent().getExtras().get("news_link"));
                } else Log.d(TAG + " NEW", "URL: : : is null");
                startActivity(intent);
                finish();
            }
        }, 100);
    }
}
