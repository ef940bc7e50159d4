/* Stand-in for the Facebook Audience Network's settings (an ad service): test devices are moot. */
package com.facebook.ads;

public class AdSettings {

    /**
     * Empty here; the real call registers the device to receive test ads.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
