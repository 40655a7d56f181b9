/*
 * Robolectric tests of the main menu's own buttons: rate, share, remove ads, more apps and back.
 * Each test opens a fresh MainMenuActivity, presses a button or calls onBackPressed, and reads the
 * intents recorded by the activity or the application, or the latest dialog. The static app-centre
 * list is cleared after each test; the more-apps list is cleared inside the test that fills it.
 * Back behaves in two ways: while ads are on it finishes the menu, and once IS_ADS_REMOVED is
 * saved it shows a rating dialog instead.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Activity.AccountRedirectActivity;
import com.velrania.onphotos.name.body.editor.Activity.HomePageActivity;
import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Model.CategoryModel;
import com.velrania.onphotos.name.body.editor.Model.SubCatModel;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main menu's own jobs: rate, share, remove ads, more apps and back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The web store page for this app's own package, used both as the rating fallback and as the
     * link in the shared text.
     */
    static final String PAGE = "https://play.google.com/store/apps/details?id=com.velrania.onphotos.name.body.editor";
    Application app;
    MainMenuActivity menu;

    @Before
    public void openMenu() {
        app = RuntimeEnvironment.getApplication();
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @After
    public void clearAppCentre() {
        // A static list, so a category added by one test would otherwise appear in the next.
        GlobalData.al_app_center_data.clear();
    }

    @Test
    public void rateOpensTheStoreApp() {
        menu.findViewById(R.id.iv_rate_apps).performClick();
        // By default Robolectric records a started intent even when no activity could handle it,
        // so the market link is what gets recorded.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        // With checkActivities on, starting an intent that nothing resolves throws. Only a browser
        // is registered, and only for the web page, so the market intent fails and the menu falls
        // back to the page.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)), browser);

        menu.findViewById(R.id.iv_rate_apps).performClick();
        assertEquals(PAGE, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheAppLinkInAChooser() {
        menu.findViewById(R.id.iv_share_apps).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));
    }

    @Test
    public void removeAdsStaysUnpaidAndAdsStayOn() {
        View removeAds = menu.findViewById(R.id.iv_remove_ads);
        // The button is hidden, but performClick still runs its handler.
        assertEquals(View.GONE, removeAds.getVisibility());
        removeAds.performClick();
        // The purchase ends in the something_wrong alert, ads are still expected, and no
        // IS_ADS_REMOVED key was saved.
        assertEquals(app.getString(R.string.something_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(Share.isNeedToAdShow(app));
        assertFalse(SharedPrefs.contain(app, SharedPrefs.IS_ADS_REMOVED));
    }

    @Test
    public void moreAppsDoesNothingWhileTheAppCentreIsEmpty() {
        menu.findViewById(R.id.iv_more_apps).performClick();
        // With the app centre empty, nothing starts and the menu stays open.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void moreAppsListsACategoryOpensItsAppsAndExitReturnsToTheMenu() {
        // One category, with id 7 and name Photo, holding one app entry, which is enough for one
        // tab and one row.
        CategoryModel category = new CategoryModel();
        category.setId("7");
        category.setName("Photo");
        SubCatModel entry = new SubCatModel();
        entry.name = "Frames";
        entry.app_link = "https://play.google.com/store/apps/details?id=com.example.frames";
        category.getSub_category().add(entry);
        GlobalData.al_app_center_data.add(category);

        menu.findViewById(R.id.iv_more_apps).performClick();
        // Opening the app centre also finishes the menu.
        assertTrue(menu.isFinishing());
        Intent open = shadowOf(menu).getNextStartedActivity();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, open).setup().get();
        // Idling lets the tabs and list be laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Photo", home.tabLayout.getTabAt(0).getText().toString());

        RecyclerView list = home.findViewById(R.id.ll_main);
        assertEquals("Frames", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());
        list.getChildAt(0).performClick();
        // The store link is recorded on the application rather than the activity, and carries
        // FLAG_ACTIVITY_NEW_TASK.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(entry.app_link, link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Back shows an exit dialog; its exit button starts the main menu again and finishes the
        // home page.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void launchSavesTheScreenHeightAndWidthUnderTheirOwnKeys() {
        // Setup saves the screen height and width, each under its own key.
        assertEquals(Share.screenHeight, SharedPrefs.getInt(app, SharedPrefs.SCREEN_HEIGHT));
        assertEquals(Share.screenWidth, SharedPrefs.getInt(app, SharedPrefs.SCREEN_WIDTH));
    }

    @Test
    public void aSingleMoreAppsEntryOpensAgainOnTheNextCall() {
        SubCatModel entry = new SubCatModel();
        entry.app_link = "https://play.google.com/store/apps/details?id=com.example.frames";
        // A single entry, so both calls must open it; the finally block clears the static list
        // even when a call throws.
        GlobalData.more_apps_data.add(entry);
        try {
            AccountRedirectActivity.get_url(menu);
            AccountRedirectActivity.get_url(menu);
        } finally {
            GlobalData.more_apps_data.clear();
        }
        // Recorded intents are popped in order, one for each get_url call.
        assertEquals(entry.app_link, shadowOf(menu).getNextStartedActivity().getDataString());
        assertEquals(entry.app_link, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void backLeavesTheMenuWhileAdsAreOn() {
        // Ads are on by default, so back simply finishes.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void paidBackOffersRatingAndAHappyFaceOpensTheStore() {
        // With ads removed, back keeps the menu open and shows the rating dialog.
        SharedPrefs.savePref(app, SharedPrefs.IS_ADS_REMOVED, true);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        View faces = ShadowDialog.getLatestDialog().findViewById(R.id.smile_rating);
        // A finger lifted at 90% of the faces' width picks a face near the right end, which the
        // test expects to open the store.
        float x = faces.getWidth() * 0.9f;
        faces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
