package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Activity.PolicyActivity;
import com.velrania.onphotos.name.body.editor.Activity.SplashHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does and taps Start until the main menu shows
 * (mvn -q test -Dtest=StartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The promoted apps are static: later tests start without them. */
    @After
    public void forgetPromotedApps() {
        SplashHomeActivity.adslist.clear();
    }

    /**
     * Creates and resumes the started screen. The main looper is not idled here: the promoted-app
     * dialog's shake restarts itself on every end, which Robolectric replays without end.
     */
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).create().start().resume().get();
    }

    @Test
    public void launcherStartReachesTheMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The promoted apps arrive on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        splash.findViewById(R.id.start).performClick();
        // No ad loads, so the promoted-app dialog stands in; its cancel goes on.
        Dialog houseAd = ShadowDialog.getLatestDialog();
        houseAd.findViewById(R.id.btn_cancel).performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());

        Activity policyScreen = launch(policy);
        policyScreen.findViewById(R.id.btn_accept).performClick();
        Activity menu = launch(shadowOf(policyScreen).getNextStartedActivity());
        assertEquals(MainMenuActivity.class, menu.getClass());
        assertNotNull(menu.findViewById(R.id.cv_gallery));
    }
}
