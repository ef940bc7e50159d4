/*
 * Forwards banner ad load events to a Handler: a successful load posts a message with what set to
 * 121, while failures, opens, exits and closes are ignored.
 */
package com.ixvivio.hdvideo.convrt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public class BannerAdListner extends AdListener {

    private Context context;
    private Handler handler;

    public BannerAdListner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        // The message is built even when there is no handler; it is only sent when one was
        // supplied.
        Message message = new Message();
        message.what = 121;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Load failures are ignored
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
}
