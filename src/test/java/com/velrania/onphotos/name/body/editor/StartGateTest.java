/*
 * Robolectric tests of SplashHomeActivity covering the grid of promoted apps, the promoted-app
 * dialog that Start shows, Start with the list emptied, and the back/exit dialog. openSplash
 * builds the splash and idles the main looper so the served entries are in place before each test.
 * adslist is static, so forgetPromotedApps empties it after every test. Store intents are checked
 * by their data string.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Activity.ExitActivity;
import com.velrania.onphotos.name.body.editor.Activity.PolicyActivity;
import com.velrania.onphotos.name.body.editor.Activity.SplashHomeActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash screen's promoted apps (grid and dialog), its Start gate with and without served
 * entries, and its exit path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGateTest {

    /** The promoted apps are static: later tests start without them. */
    @After
    public void forgetPromotedApps() {
        // Clearing here keeps one test's entries out of the next test's adapter and Start
        // decision.
        SplashHomeActivity.adslist.clear();
    }

    /**
     * Prefix of a Play Store details link; the promoted package id follows the "=".
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    Application app;
    SplashHomeActivity splash;

    @Before
    public void openSplash() {
        app = RuntimeEnvironment.getApplication();
        splash = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        // Idling runs the tasks posted during setup, which deliver the promoted apps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashGridShowsServedAppsButThisOneAndATapOpensTheStore() {
        RecyclerView grid = splash.findViewById(R.id.list_ads_app);
        // Three entries are shown, and none of them links to this app's own package.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(SplashHomeActivity.adslist.get(i).playurl.endsWith(app.getPackageName()));
        }

        // Tapping the second cell opens that entry's playurl. The intent is read from the
        // application's shadow and carries FLAG_ACTIVITY_NEW_TASK.
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(SplashHomeActivity.adslist.get(1).playurl, store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void promotedAppDialogOpensTheStoreAndStaysUntilCancelled() {
        // With entries served, Start shows the promoted-app dialog before going on.
        splash.findViewById(R.id.start).performClick();
        Dialog houseAd = ShadowDialog.getLatestDialog();
        assertTrue(houseAd.isShowing());

        houseAd.findViewById(R.id.btn_download).performClick();
        // Download opens a store page for a com.example. package and leaves the dialog showing.
        assertTrue(shadowOf(splash).getNextStartedActivity().getDataString().startsWith(STORE + "com.example."));
        assertTrue(houseAd.isShowing());

        // Only cancel dismisses the dialog, and then the policy screen starts.
        houseAd.findViewById(R.id.btn_cancel).performClick();
        assertFalse(houseAd.isShowing());
        assertEquals(PolicyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoServedAppsStartGoesStraightToThePolicy() {
        // Emptying the list before Start means no dialog is shown and the policy screen opens
        // directly.
        SplashHomeActivity.adslist.clear();
        splash.findViewById(R.id.start).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PolicyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void releasingBackLeavesTheExitDialogUpAndTheSplashOpen() {
        // A full press, down then up, must not dismiss the exit dialog that the down opened, and
        // the splash must stay open.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aSplashDestroyedBeforeTheServedAppsArriveIsNotFilled() {
        // The splash is created and destroyed before the looper runs, then idling delivers the
        // entries; its grid must still have no adapter.
        SplashHomeActivity left = Robolectric.buildActivity(SplashHomeActivity.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) left.findViewById(R.id.list_ads_app)).getAdapter());
    }

    @Test
    public void backAsksToExitNoStaysYesClosesTheApp() {
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        // No closes the dialog without finishing the splash or starting anything.
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Yes leads on through the promoted-app dialog to ExitActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // No exit ad loads, so the promoted-app dialog shows; its cancel ends the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Intent end = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), end.getComponent().getClassName());
        // ExitActivity is finishing right after create, which ends the app.
        assertTrue(Robolectric.buildActivity(ExitActivity.class, end).create().get().isFinishing());
    }
}
