package com.talrofen.mafscric.livecricket;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Initializes the default Firebase app once per process, before any activity runs.
 */
public class AppClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
