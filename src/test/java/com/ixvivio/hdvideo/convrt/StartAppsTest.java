/*
 * Robolectric tests that walk the app's first screens: the launcher StartApps with its grid of 22
 * entries and its policy and start buttons, the Splash that hands on to MainActivity, and the
 * MoreApps exit screen. Each test builds fresh activities and reads what they did through
 * Robolectric shadows: the next started intent, the latest toast, and isFinishing. goOffline
 * changes the shared ConnectivityManager shadow for the rest of a test, so steps that need a
 * network must run before it. print only writes a view tree to standard output for a reader and
 * asserts nothing.
 */
package com.ixvivio.hdvideo.convrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvivio.hdvideo.convrt.util.MoreApps;
import com.ixvivio.hdvideo.convrt.util.StartApps;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start screen, the exit screen and Splash. */
@RunWith(RobolectricTestRunner.class)
public class StartAppsTest {

    /** The README's start: the manifest's launcher, created as Android starts it, and its screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void launcherIsStartAppsWithItsGrid() throws Exception {
        // The launcher is read from the manifest through the launch intent rather than named, so
        // this test fails if another activity becomes the launcher.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName throws if the manifest names a class that is not on the classpath; this
        // unchecked cast is why the warning is suppressed.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work posted to the main looper during setup, such as ad loads, before the view tree
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView(), "");

        assertTrue(activity instanceof StartApps);
        // 22 is the adapter's entry count, not how many icons are laid out.
        assertEquals(22, ((GridView) activity.findViewById(R.id.startappgrid)).getAdapter().getCount());
    }

    @Test
    public void gridTapOpensStorePageOnlyWhenOnlineAndPolicyAlways() {
        StartApps activity = Robolectric.buildActivity(StartApps.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.startappgrid);
        // Position 2 with a null view, so the item listener is reached without a row view.
        grid.performItemClick(null, 2, 2);
        // getNextStartedActivity removes the intent it returns, so later checks see only later
        // starts.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sampledev.arabphotosuit", store.getDataString());

        goOffline();
        grid.performItemClick(null, 2, 2);
        // Offline, the same tap starts nothing and only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Connect To Internet", ShadowToast.getTextOfLatestToast());

        // Still offline here, so the policy link opens without the network check the grid makes.
        activity.findViewById(R.id.ourpolicy).performClick();
        assertEquals("https://policy-site.example/privacy-policy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void startLeadsThroughSplashToMainActivityAndBackToMoreApps() {
        StartApps activity = Robolectric.buildActivity(StartApps.class).setup().get();
        activity.findViewById(R.id.iv_start).performClick();
        // Start hands on to Splash and finishes StartApps, which is why a fresh StartApps is built
        // further down.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Built from the captured intent so Splash gets exactly what StartApps sent.
        Splash splashScreen = Robolectric.buildActivity(Splash.class, splash).setup().get();
        // Advances the main looper's clock by 2 seconds, so a delayed hand-on of up to that long
        // has run; a longer delay would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splashScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splashScreen.isFinishing());

        StartApps again = Robolectric.buildActivity(StartApps.class).setup().get();
        // Back on the start screen opens MoreApps rather than leaving the app.
        again.onBackPressed();
        assertEquals(MoreApps.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsButtonsAndBack() {
        MoreApps activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        assertEquals(22, ((GridView) activity.findViewById(R.id.moreappgrid)).getAdapter().getCount());
        goOffline();
        ((GridView) activity.findViewById(R.id.moreappgrid)).performItemClick(null, 0, 0);
        assertEquals("Connect To Internet", ShadowToast.getTextOfLatestToast());

        // Back alone does not finish MoreApps; iv_no returns to StartApps and finishes, while
        // iv_yes finishes without starting anything.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_no).performClick();
        assertEquals(StartApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh MoreApps, since the first one is already finishing.
        MoreApps other = Robolectric.buildActivity(MoreApps.class).setup().get();
        other.findViewById(R.id.iv_yes).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    /**
     * Clears the shadow's active network so getActiveNetworkInfo returns null; this holds until
     * Robolectric resets shadows for the next test.
     */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void print(View view, String indent) {
        // Ids of 0 or less name no resource, so they are not looked up.
        String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Hidden views are not printed, but their children are still walked below.
        if (view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        }
        // A GridView's children are not printed one by one; a single line gives how many icon
        // views exist against the adapter's count.
        if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        } else if (view instanceof GridView) {
            System.out.println(indent + "  " + ((GridView) view).getChildCount() + " icons shown of " + ((GridView) view).getAdapter().getCount());
        }
    }
}
