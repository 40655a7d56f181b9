/*
 * Robolectric tests of the photo editor's rules: when a save is refused or allowed, which sticker
 * a touch selects, when a touch near the delete icon counts, that the opacity slider needs a
 * selection, that the stored contrast value survives another slider, and what a failed save shows.
 * Each test resets the editor's static state through EditorTestBase, opens the editor with a solid
 * bitmap as the cropped photo, and adds stickers by sending the activity through stop and restart
 * with a design waiting in Share. Touches, clicks and slider drags go through the real views, and
 * the main looper is advanced after each step.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PointF;

import com.velrania.onphotos.name.body.editor.Activity.TattooMyPhotoEditActivity;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.stickerView.Sticker;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest extends EditorTestBase {

    @Test
    public void anUntouchedPhotoWithoutStickersIsNotSavedButAPresetIsEnough() throws Exception {
        // A 120 by 120 blue background with no sticker and no adjustment, which the test expects
        // the editor to count as unchanged.
        openEditorWith(solid(120, 120, Color.BLUE));
        click(R.id.iv_save);
        assertEquals("Blank image can't save", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any background save time to reach the media scanner, so an empty
        // path list really means nothing was written.
        Thread.sleep(200);
        idle();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        // Choosing iv_7 in the edit panel is the only change, and exactly one scanned path shows
        // that this alone makes the save go through.
        click(R.id.cl_edit);
        click(R.id.iv_7);
        click(R.id.iv_save);
        // waitFor polls up to 500 times, sleeping 10 ms and idling between polls, so it gives the
        // save about five seconds.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
    }

    @Test
    public void withoutABackgroundNothingIsSavedOrAdjusted() {
        // A null background stands for a crop that left no picture in Share.aviary_image_uri.
        openEditorWith(null);
        click(R.id.cl_edit);
        assertEquals("Please add background image", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_save);
        assertEquals("Blank image can't save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTouchSelectsTheTopmostStickerUnderItAndAMissDeselects() {
        openEditorWith(solid(120, 120, Color.BLUE));
        addDesign(solid(50, 50, Color.RED));
        addDesign(solid(50, 50, Color.YELLOW));
        // Stickers go into mStickers in the order they are added, so index 1 is the later, upper
        // one.
        Sticker lower = StickerView.mStickers.get(0), upper = StickerView.mStickers.get(1);
        StickerView view = TattooMyPhotoEditActivity.mStickerView;
        PointF c = upper.getMappedCenterPoint();

        // The drag starts on both stickers, takes the upper one and moves it 60 px right and down,
        // so later taps can reach each sticker apart.
        drag(c.x, c.y, c.x + 60, c.y + 60);
        assertSame(upper, view.getCurrentSticker());
        // Share.STICKER_POSITION is expected to hold the selected sticker's index in mStickers.
        assertEquals(1, Share.STICKER_POSITION);

        // After the drag, the point 30 px up and left of the old centre is expected to lie only
        // over the lower sticker.
        tap(c.x - 30, c.y - 30);
        assertSame(lower, view.getCurrentSticker());
        assertSame(lower, Share.sticker);
        assertEquals(0, Share.STICKER_POSITION);

        tap(c.x + 20, c.y + 20);
        assertSame(upper, view.getCurrentSticker());
        assertEquals(1, Share.STICKER_POSITION);

        // Five pixels in from the top-right corner is expected to miss both stickers.
        tap(view.getWidth() - 5, 5);
        assertNull(view.getCurrentSticker());
        // A miss clears the selection and leaves the view locked.
        assertTrue(view.isLocked());
        // The next touch on a sticker selects it at once.
        tap(c.x + 20, c.y + 20);
        assertSame(upper, view.getCurrentSticker());
    }

    @Test
    public void theDeleteIconCountsOnlyWhileItsStickerIsSelected() {
        openEditorWith(solid(200, 200, Color.BLUE));
        addDesign(solid(50, 50, Color.RED));
        addDesign(solid(50, 50, Color.YELLOW));
        Sticker first = StickerView.mStickers.get(0), second = StickerView.mStickers.get(1);
        StickerView view = TattooMyPhotoEditActivity.mStickerView;
        PointF c = second.getMappedCenterPoint();
        drag(c.x, c.y, c.x + 40, c.y + 40);
        // The view is drawn once before the icon positions are read, as it would be on screen.
        render(view);
        // The delete icon is drawn at the selected sticker's top-left corner.
        float[] p = second.getMappedBoundPoints();

        // The selection is cleared first, so no delete icon is active when the next tap lands.
        tap(view.getWidth() - 5, 5);
        assertNull(view.getCurrentSticker());
        // Ten pixels up and left of the second sticker's top-left corner is where its delete icon
        // would be. With nothing selected, the tap selects the first sticker and deletes nothing:
        // the view, Share.FONT_TEXT2 and drawables_sticker each still hold 2 entries.
        tap(p[0] - 10, p[1] - 10);
        assertSame(first, view.getCurrentSticker());
        assertEquals(2, view.getStickerSize());
        assertEquals(2, Share.FONT_TEXT2.size());
        assertEquals(2, TattooMyPhotoEditActivity.drawables_sticker.size());
    }

    @Test
    public void theOpacitySliderWithoutASelectionLeavesTheStickerAlone() {
        openEditorWith(solid(200, 200, Color.BLUE));
        addDesign(solid(60, 60, Color.RED));
        Sticker sticker = StickerView.mStickers.get(0);
        StickerView view = TattooMyPhotoEditActivity.mStickerView;
        PointF c = sticker.getMappedCenterPoint();
        // The tap selects the sticker, the opacity panel opens, and the tap outside clears the
        // selection again before the slider moves.
        tap(c.x, c.y);
        click(R.id.cl_opacity);
        tap(view.getWidth() - 5, 5);
        assertNull(view.getCurrentSticker());
        slide(TattooMyPhotoEditActivity.sb_opacity, 0.5f);
        // 255 is full opacity, so half the track did not reach the unselected sticker.
        assertEquals(255, sticker.getDrawable().getAlpha());
    }

    @Test
    public void theContrastSliderKeepsItsPlaceWhenTheTemperatureSliderMoves() {
        openEditorWith(solid(120, 120, Color.rgb(200, 80, 40)));
        click(R.id.cl_opacity);
        // A drop at 0.4 of the track. The later check at 80 for 0.8 shows these sliders run from 0
        // to 100, so this drop makes the static contrast 40.
        slide(TattooMyPhotoEditActivity.sb_contrast, 0.4f);
        slide(TattooMyPhotoEditActivity.sb_saturation, 0.8f);
        // The stored contrast is expected to stay at 40 while another slider moves.
        assertEquals(80, TattooMyPhotoEditActivity.sb_saturation.getProgress());
        // The next touch on the contrast slider starts from here.
        assertEquals(40, TattooMyPhotoEditActivity.contrast);
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStaysInTheEditor() throws Exception {
        // A file where the pictures folder belongs: nothing can be written into it.
        File folder = new File(Share.FULL_IMAGE_PATH), aside = new File(folder.getPath() + ".aside");
        folder.getParentFile().mkdirs();
        // Any existing pictures folder is renamed aside so it can be restored; the ordinary file
        // then created at its path blocks every write into it.
        assertTrue(!folder.exists() || folder.renameTo(aside));
        assertTrue(folder.createNewFile());
        try {
            openEditorWith(solid(200, 200, Color.BLUE));
            addDesign(solid(60, 60, Color.RED));
            click(R.id.iv_save);
            // The save runs off the main thread, so the test polls until some toast appears.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            // No activity was started, so the user is still in the editor.
            assertNull(shadowOf(editor).getNextStartedActivity());
        } finally {
            // The blocking file is removed and the renamed folder moved back, even when an
            // assertion fails.
            folder.delete();
            aside.renameTo(folder);
        }
    }
}
