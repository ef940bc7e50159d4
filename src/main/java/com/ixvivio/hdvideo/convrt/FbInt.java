/*
 * Loads a Facebook Audience Network interstitial and shows it as soon as it finishes loading. Each
 * call builds a new ad into the shared static field, so the listener always shows the latest one.
 * Display, dismissal, click, impression and error events do nothing.
 */
package com.ixvivio.hdvideo.convrt;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbInt {
    static InterstitialAd interstitialAd;


    public static void loadInterstitial(Context context) {

        interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Uses the static field, not the Ad argument.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }
}
