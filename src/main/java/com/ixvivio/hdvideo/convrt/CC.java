/*
 * Holds static ad flags and counters shared across the process, plus a helper that picks a random
 * int in an inclusive range.
 */
package com.ixvivio.hdvideo.convrt;

import android.util.Log;

import java.util.Random;

public class CC {

    public static int adCounter = 0;
    public static int adThreshold = 5;
    public static int adLimit = 7;
    public static int adIndex = 0;
    public static boolean showBannerAd = true;
    public static boolean showNativeAd = true;
    public static boolean showInterstitialAd = true;
    public static boolean showExitAd = true;


    public static int randomBetween(int from, int to) {
        Random r = new Random();
        // Both ends are inclusive: randomBetween(3, 5) calls nextInt(3) for 0..2, then adds 3 to
        // give 3..5.
        int val = r.nextInt(to - from + 1) + from;
        Log.d(" random value", "" + val);
        return val;
    }


}
