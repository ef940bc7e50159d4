/*
 * Robolectric tests of the ad flow. The interstitial logs show only after the main looper runs, a
 * banner load reaches the handler as 121, the work screen's bar gets a banner only while online,
 * and the tap counter gives true exactly on the threshold tap. The tests share static state, so
 * the threshold test sets CC.adCounter to 0 before counting.
 */
package com.ixvivio.hdvideo.convrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvivio.hdvideo.convrt.util.BannerAndFullAD;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The ads, through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fbInterstitialIsShownOnceLoaded() {
        // Nothing is logged before the looper runs, so the show must come from posted work and not
        // from the call itself.
        FbInt.loadInterstitial(context);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("show", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void bannerLoadReachesTheHandlerAs121() {
        final List<Integer> received = new ArrayList<>();
        // The handler only records what arrives. onAdLoaded is called directly, and the 121
        // message is delivered only once the main looper is idled.
        new BannerAdListner(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                received.add(message.what);
            }
        }).onAdLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(121, (int) received.get(0));
    }

    @Test
    public void workScreenShowsABannerOnlyWhenOnline() throws Exception {
        // A 100x100 photo supplies the Path extra that WorkActivity is started with.
        File photo = MainActivityTest.writePhoto(new File(context.getExternalCacheDir(), "p.jpg"), 100, 100, 0);
        Intent edit = new Intent().putExtra("Path", photo.getPath());
        FrameLayout bar = (FrameLayout) Robolectric.buildActivity(WorkActivity.class, edit).setup().get().findViewById(R.id.adBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bar.getChildCount());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // After going offline, a freshly built WorkActivity must leave the bar with no child and
        // GONE.
        StartAppsTest.goOffline();
        bar = (FrameLayout) Robolectric.buildActivity(WorkActivity.class, edit).setup().get().findViewById(R.id.adBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bar.getChildCount());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void interstitialComesOnTheThresholdTap() {
        CC.adCounter = 0;
        // Taps 1 to threshold minus 1 give false. The threshold tap gives true and resets the
        // count, so the next tap is false again.
        for (int tap = 1; tap < CC.adThreshold; tap++) {
            assertFalse(BannerAndFullAD.shouldShowInterstitial(context));
        }
        assertTrue(BannerAndFullAD.shouldShowInterstitial(context));
        assertFalse(BannerAndFullAD.shouldShowInterstitial(context));
    }
}
