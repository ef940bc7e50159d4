/*
 * Shows the splash layout, then after SPLASH_MILLIS starts MainActivity and finishes itself, so
 * Back does not lead here again.
 */
package com.ixvivio.hdvideo.convrt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.love.photovideo.movie.makerinnw.stle.pstr.R;

/**
 * Shows the app's name for a moment, then opens MainActivity and closes.
 */
public class Splash extends AppCompatActivity {

    /**
     * 1500 milliseconds is one and a half seconds.
     */
    private static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The Handler is created in onCreate on the main thread, so the posted run executes on
        // that thread too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash.this, MainActivity.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
