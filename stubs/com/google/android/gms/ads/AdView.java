/*
 * Stand-in for the Google Mobile Ads banner (an ad service): an empty view, reached over no
 * network, whose load reports loaded on the main thread to the listener set at that moment.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** As a standard banner: the width it is given, 50dp high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Takes no AdRequest, unlike the library's loadAd(AdRequest), and always reports onAdLoaded.
     */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
