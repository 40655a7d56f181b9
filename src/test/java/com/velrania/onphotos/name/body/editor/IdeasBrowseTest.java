/*
 * Robolectric tests of browsing tattoo ideas. The ideas card on the main menu opens
 * TattooIdeasActivity, whose grid fills in the background with 21 cells. Clicking a cell first
 * shows the promoted-app dialog when SplashHomeActivity.adslist holds an entry, and after that
 * dialog is cancelled, FullScreenIdeaActivity opens on the clicked page. The viewer gets its list
 * and start page from the static Share.mIdeasList and Share.current_position, which the later
 * tests fill directly before opening it with an empty intent. Other tests check that the arrows
 * dim at the pager's ends, that loaded pages hide their spinner, and that recycled grid cells
 * never show an earlier row's image.
 */
package com.velrania.onphotos.name.body.editor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrania.onphotos.name.body.editor.Activity.FullScreenIdeaActivity;
import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Activity.SplashHomeActivity;
import com.velrania.onphotos.name.body.editor.Activity.TattooIdeasActivity;
import com.velrania.onphotos.name.body.editor.Model.AdsModel;
import com.velrania.onphotos.name.body.editor.Share.Share;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdeasBrowseTest {

    /** The promoted apps are static: later tests start without them. */
    @After
    public void forgetPromotedApps() {
        // The list is cleared after each test so the dialog appears only where a test adds an
        // entry.
        SplashHomeActivity.adslist.clear();
    }

    /** Runs the main looper until the background listing has filled the grid. */
    static RecyclerView.ViewHolder cell(RecyclerView grid, int position) throws InterruptedException {
        // Up to 300 rounds of 20 ms of looper time plus a 10 ms sleep. If the cell never binds,
        // the method returns null, which is why callers assert non-null.
        for (int i = 0; i < 300 && grid.findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Runs the viewer's full setup, so its pager and counter are ready when it returns.
     */
    static FullScreenIdeaActivity viewer(Intent intent) {
        return Robolectric.buildActivity(FullScreenIdeaActivity.class, intent).setup().get();
    }

    @Test
    public void thirdIdeaOpensAtPageThreeAfterThePromotedAppDialog() throws Exception {
        // A promoted app as the splash screen leaves it from the Firebase list.
        AdsModel ad = new AdsModel();
        ad.name = "Photo Frames";
        ad.imgurl = "file:///android_asset/ideas/1.png";
        ad.playurl = "https://play.google.com/store/apps/details?id=com.example.photoframes";
        // Clearing first leaves exactly one promoted app, whose name the dialog must show.
        SplashHomeActivity.adslist.clear();
        SplashHomeActivity.adslist.add(ad);

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_ideas).performClick();
        // The intent the menu started is reused to open the ideas screen, so the test follows the
        // real hand-off.
        Intent ideasIntent = shadowOf(menu).getNextStartedActivity();
        TattooIdeasActivity ideas = Robolectric.buildActivity(TattooIdeasActivity.class, ideasIntent).setup().get();

        RecyclerView grid = ideas.findViewById(R.id.rv_ideas);
        RecyclerView.ViewHolder third = cell(grid, 2);
        assertNotNull(third);
        assertEquals(21, grid.getAdapter().getItemCount());
        // The click goes to the image inside the third cell, at position 2.
        third.itemView.findViewById(R.id.iv_shape_item).performClick();

        Dialog promoted = ShadowDialog.getLatestDialog();
        assertEquals("Photo Frames", ((TextView) promoted.findViewById(R.id.tv_app_name)).getText().toString());
        // Each end of the download button's shake starts it again; Robolectric's looper would run
        // that for ever, so the chain is cut here.
        promoted.findViewById(R.id.btn_download).getAnimation().setAnimationListener(null);
        promoted.findViewById(R.id.btn_cancel).performClick();

        FullScreenIdeaActivity viewer = viewer(shadowOf(ideas).getNextStartedActivity());
        ViewPager pager = viewer.findViewById(R.id.vp_pager);
        TextView counter = viewer.findViewById(R.id.tv_current);
        // The counter is one-based and padded to two digits, so index 2 reads "03".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("03", counter.getText().toString());

        // The next arrow moves one page, to index 3 and "04".
        viewer.findViewById(R.id.iv_next).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("04", counter.getText().toString());
    }

    @Test
    public void arrowsAreDimmedAndStopAtTheEndsOfThePager() throws Exception {
        Share.mIdeasList.clear();
        // Twenty-one names, 1.png to 21.png, the same count as the grid shows.
        for (int i = 1; i <= 21; i++) {
            Share.mIdeasList.add(i + ".png");
        }
        Share.current_position = 0;
        FullScreenIdeaActivity first = viewer(new Intent());
        // On the first page, previous is dimmed to 0.5 and next is at full 1.0; the delta is 0, so
        // the values must match exactly.
        assertEquals(0.5F, first.previousButton.getAlpha(), 0F);
        assertEquals(1.0F, first.nextButton.getAlpha(), 0F);
        // Previous on page 0 leaves the pager on page 0.
        first.previousButton.performClick();
        assertEquals(0, first.viewPager.getCurrentItem());
        first.nextButton.performClick();
        assertEquals(1.0F, first.previousButton.getAlpha(), 0F);

        // Index 20 is the last of 21 pages, so the counter reads "21" and next is dimmed.
        Share.current_position = 20;
        FullScreenIdeaActivity last = viewer(new Intent());
        assertEquals(0.5F, last.nextButton.getAlpha(), 0F);
        assertEquals("21", last.digitText.getText().toString());
        // Next on the last page does nothing, and previous then moves to index 19, shows "20" and
        // lights next again.
        last.nextButton.performClick();
        assertEquals(20, last.viewPager.getCurrentItem());
        last.previousButton.performClick();
        assertEquals(1.0F, last.nextButton.getAlpha(), 0F);
        assertEquals("20", last.digitText.getText().toString());
    }

    /** Runs the main looper until every given view of the parent shows an image. */
    static void waitForImages(ViewGroup parent, int id) throws InterruptedException {
        // Polls up to 300 rounds and throws an AssertionError after that. Because of &=, one child
        // without a drawable keeps the loop going.
        for (int i = 0; i < 300; i++) {
            boolean loaded = true;
            for (int c = 0; c < parent.getChildCount(); c++) {
                ImageView image = parent.getChildAt(c).findViewById(id);
                loaded &= image.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        throw new AssertionError("images not loaded");
    }

    @Test
    public void eachLoadedPageOfTheViewerHidesItsSpinner() throws Exception {
        Share.mIdeasList.clear();
        for (int i = 1; i <= 21; i++) {
            Share.mIdeasList.add(i + ".png");
        }
        Share.current_position = 5;
        ViewPager pager = viewer(new Intent()).viewPager;
        waitForImages(pager, R.id.image);
        // Besides page 5 itself, ViewPager keeps one page on each side by default, so three
        // children are expected, each with its spinner gone.
        assertEquals(3, pager.getChildCount());
        for (int c = 0; c < pager.getChildCount(); c++) {
            assertEquals(View.GONE, pager.getChildAt(c).findViewById(R.id.progress).getVisibility());
        }
    }

    @Test
    public void scrolledIdeaCellsDropTheImagesOfTheirEarlierRows() throws Exception {
        TattooIdeasActivity ideas = Robolectric.buildActivity(TattooIdeasActivity.class).setup().get();
        RecyclerView grid = ideas.findViewById(R.id.rv_ideas);
        assertNotNull(cell(grid, 0));
        waitForImages(grid, R.id.iv_shape_item);
        // Records the images shown by the first visible cells, whose loading spinners are expected
        // to be gone by then.
        List<Drawable> shown = new ArrayList<>();
        for (int c = 0; c < grid.getChildCount(); c++) {
            View cell = grid.getChildAt(c);
            shown.add(((ImageView) cell.findViewById(R.id.iv_shape_item)).getDrawable());
            assertEquals(View.GONE, cell.findViewById(R.id.pg_bar).getVisibility());
        }

        // A fling to the end: the cells that scroll out are bound again to later rows at once.
        grid.scrollBy(0, 100 * grid.getHeight());
        assertTrue(grid.findViewHolderForAdapterPosition(20) != null);
        for (int c = 0; c < grid.getChildCount(); c++) {
            Drawable now = ((ImageView) grid.getChildAt(c).findViewById(R.id.iv_shape_item)).getDrawable();
            // An empty cell is allowed while its new image loads; only a drawable recorded from
            // the earlier rows is a failure.
            assertFalse("a cell still shows the image of an earlier row", now != null && shown.contains(now));
        }
        // In the end, every reused cell gets its own image.
        waitForImages(grid, R.id.iv_shape_item);
    }
}
