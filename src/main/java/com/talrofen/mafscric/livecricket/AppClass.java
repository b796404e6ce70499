package com.talrofen.mafscric.livecricket;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.talrofen.mafscric.livecricket.commons.RestClient;

/**
 * Initializes the default Firebase app and the backend's base URL once per process, before any
 * activity runs.
 */
public class AppClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        RestClient.baseUrl = getString(R.string.base_url);
    }
}
