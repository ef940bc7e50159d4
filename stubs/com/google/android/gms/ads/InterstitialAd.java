/*
 * Stand-in for the Google Mobile Ads interstitial (an ad service): no network; a load is done on
 * the main thread, and show displays nothing but a log line.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class InterstitialAd {

    private final Handler handler;
    private boolean loaded;

    public InterstitialAd(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Takes no AdRequest, unlike the library, and only sets isLoaded; no listener is called.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show");
    }
}
