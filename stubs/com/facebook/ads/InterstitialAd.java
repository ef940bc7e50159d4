/*
 * Stand-in for the Facebook Audience Network's interstitial (an ad service): no network; a load
 * reports loaded on the main thread to the listener set at that moment, and show displays nothing
 * but a log line.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final Handler handler;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        handler = new Handler(context.getMainLooper());
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always posts onAdLoaded, never onError, with no network; the real call fetches an ad.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        Log.i("InterstitialAd", "show");
    }
}
