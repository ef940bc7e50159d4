/*
 * The static helpers share one InterstitialAd: loadInterstitial replaces and loads it, and
 * showInterstitial shows it only once it has loaded. shouldShowInterstitial keeps its tap count in
 * CC.adCounter and compares it with CC.adThreshold. showBanner adds a banner to a bar and reveals
 * the bar when the listener's handler receives message 121.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvivio.hdvideo.convrt.BannerAdListner;
import com.ixvivio.hdvideo.convrt.CC;

/**
 * The banner of a screen's ad bar, and the interstitial that comes every CC.adThreshold taps.
 */
public class BannerAndFullAD {

    /**
     * Replaced by every loadInterstitial call, and null until the first one.
     */
    static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd();
    }

    /**
     * Counts this tap; true on every CC.adThreshold-th one.
     */
    public static boolean shouldShowInterstitial(Context context) {
        // The count grows before the check. With a threshold of 3, taps one and two give false;
        // the third resets the count to 0 and gives true.
        CC.adCounter++;
        if (CC.adCounter >= CC.adThreshold) {
            CC.adCounter = 0;
            return true;
        }
        return false;
    }

    public static void showInterstitial(Context context) {
        // Does nothing while no ad has loaded, so a call made before loading ends shows nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * True only when an active network is both available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * Puts a banner in the bar; the bar shows once the banner has loaded.
     */
    public static void showBanner(final FrameLayout adBar, Context context) {
        // When CC.showBannerAd is false, no banner is added and the bar keeps its current
        // visibility.
        if (!CC.showBannerAd) {
            return;
        }
        AdView banner = new AdView(context);
        // The handler runs on the main looper, so the bar's visibility changes on the UI thread
        // whatever thread the message comes from.
        banner.setAdListener(new BannerAdListner(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
            }
        }));
        adBar.addView(banner);
        banner.loadAd();
    }
}
