/*
 * Stand-in for the ad SDK (not served by any registry here): an ad request. No ad network exists
 * here, so a request carries nothing; the test devices it names are accepted and dropped.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

    private AdRequest() {
    }

    /**
     * Reports a blank test ad as loaded to the listener that the caller has set by the time the
     * main looper runs it, as the real SDK reports its loads there.
     */
    static void deliverLoaded(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onAdLoaded();
                }
            }
        });
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
