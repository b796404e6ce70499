/*
 * Reports the device's Firebase instance-ID token to the app's backend whenever Firebase issues a
 * new one, and keeps the API key the backend returns. onTokenRefresh reads the new token and hands
 * it through sendRegistrationToServer to userRegistration. userRegistration reads ANDROID_ID, then
 * posts the device id, the token and a fixed tag with RestClient from a Runnable on the main
 * looper. On a success reply the api_key is saved in private SharedPreferences named by the
 * api_key_sp resource; every other outcome is only logged.
 */
package com.talrofen.mafscric.livecricket.services;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talrofen.mafscric.livecricket.R;
import com.talrofen.mafscric.livecricket.commons.RestClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Held in a field so the posted Runnable reads the value set in userRegistration just before
     * posting.
     */
    String androidId;
    String token;

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }


    private void sendRegistrationToServer(String refreshedToken) {

         userRegistration(refreshedToken);

    }

    private void userRegistration(final String token) {
        // Read again on every registration, so the backend receives the current ANDROID_ID
        // together with each new token.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The request is sent from the main thread.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            public void run() {
                RequestParams params = new RequestParams();
                params.add("device_uuid", androidId);
                params.add("device_token", token);
                // The app_version_name field carries the literal "token_refresh" here, not a
                // version number.
                params.add("app_version_name", "token_refresh");
                RestClient.post("api/userRegistration", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        JSONObject mainObject = response.optJSONObject("response");
                        Log.d(TAG, "Status Success: " + mainObject);
                        // Matches any "success" value that contains "success" in any case; a reply
                        // without a "response" object is not a success.
                        if (mainObject != null && mainObject.optString("success").toLowerCase().contains("success")) {

                            String api_key = mainObject.optString("api_key");
                            Log.d(TAG, "APPPPI: " + api_key);


                            // The key overwrites any earlier value under "api_key"; apply() writes
                            // to disk asynchronously, so this callback does not wait on storage.
                            SharedPreferences.Editor editor = getSharedPreferences(
                                    getResources().getString(R.string.api_key_sp), MODE_PRIVATE).edit();
                            editor.putString("api_key", "" + api_key);
                            editor.apply();

                        } else {

                            Log.d(TAG, "Status Unsuccess");

                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // JSON error replies are only logged, no retry is made here, and any
                        // stored api_key is left unchanged.
                        Log.d(TAG, "onFailure: " + errorResponse + " statuse code: " + statusCode + "");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Error bodies that are not JSON arrive in this overload; the super call
                        // keeps the handler's default handling before logging.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Log.d(TAG, "onFailure 2: " + responseString + " statuse code: " + statusCode + "");
                    }

                });
            }
        });

    }

}
