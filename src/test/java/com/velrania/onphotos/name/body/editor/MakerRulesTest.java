/*
 * Tests for the eraser's tools on a known 100x100 picture, left half red and right half blue,
 * handed to ImageEditorActivity through the static Share fields. Each test touches the HoverView
 * with MakerJobsTest's stroke and press, or uses the undo/redo buttons or the magic slider. It
 * reads the outcome from saveDrawnBitmap at points scaled by the bitmap's w and h. Tab 1 erases,
 * tab 2 repairs and tab 3 is selected before a pinch; the screen opens in magic mode.
 */
package com.velrania.onphotos.name.body.editor;

import static com.velrania.onphotos.name.body.editor.MakerJobsTest.alpha;
import static com.velrania.onphotos.name.body.editor.MakerJobsTest.press;
import static com.velrania.onphotos.name.body.editor.MakerJobsTest.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.velrania.onphotos.name.body.editor.Activity.ImageEditorActivity;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Widgets.HoverView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The eraser's tools: brush, repair, undo/redo and the magic (colour) eraser. */
@RunWith(RobolectricTestRunner.class)
public class MakerRulesTest extends EditorTestBase {
    /**
     * Fields are rebuilt for each test by openEraser.
     */
    ImageEditorActivity eraser;
    HoverView hover;
    /**
     * w and h come from the HoverView and can differ from the 100 px picture, so checks use
     * fractions of them.
     */
    int w, h;

    /** As the editor's maker button hands a sticker over: a picture, left half red, right half blue. */
    @Before
    public void openEraser() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The rectangle covers columns 50 to 99, so the right half is blue and columns 0 to 49
        // stay red.
        new Canvas(picture).drawRect(50, 0, 100, 100, blue);
        // The from-flags are static and are cleared so that only eraseSticker and bitmapforErase
        // describe the hand-over.
        Share.isStickerfrom = Share.isStickerfromHome = false;
        Share.eraseSticker = true;
        Share.bitmapforErase = picture;
        eraser = Robolectric.buildActivity(ImageEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class)).setup().get();
        waitFor(() -> eraser.hoverView != null && eraser.tabLayout.getTabCount() == 4);
        hover = eraser.hoverView;
        w = hover.bitmapWidth;
        h = hover.bitmapHeight;
    }

    Bitmap result() {
        // Each call reads a fresh bitmap, so every assertion sees the state after the latest
        // action.
        return hover.saveDrawnBitmap();
    }

    void button(int id) {
        eraser.findViewById(id).performClick();
    }

    @Test
    public void repairBringsErasedPixelsBack() {
        eraser.tabLayout.getTabAt(1).select();
        stroke(hover, w * 0.1f, w * 0.9f, h / 2f);
        assertEquals(0, alpha(result(), w / 4f, h / 2f));

        // Tab 2 switches to repair mode, and the same stroke then restores the exact colours on
        // both halves, not only the alpha.
        eraser.tabLayout.getTabAt(2).select();
        assertEquals(HoverView.UNERASE_MODE, hover.getMode());
        stroke(hover, w * 0.1f, w * 0.9f, h / 2f);
        assertEquals(Color.RED, result().getPixel(w / 4, h / 2));
        assertEquals(Color.BLUE, result().getPixel(w * 3 / 4, h / 2));
    }

    @Test
    public void undoAndRedoStepThroughStrokesAndANewStrokeDropsTheRedoneOnes() {
        eraser.tabLayout.getTabAt(1).select();
        // Two strokes are drawn: first at one fifth of the height, then at the middle.
        stroke(hover, w * 0.1f, w * 0.9f, h / 5f);
        stroke(hover, w * 0.1f, w * 0.9f, h / 2f);
        assertTrue(eraser.tv_undo.isEnabled());

        // Undo removes only the newer, middle stroke; the upper one stays erased.
        button(R.id.tv_undo1);
        assertEquals(255, alpha(result(), w / 4f, h / 2f));
        assertEquals(0, alpha(result(), w / 4f, h / 5f));
        assertTrue(eraser.tv_redo.isEnabled());
        button(R.id.tv_redo1);
        assertEquals(0, alpha(result(), w / 4f, h / 2f));
        // Once the single undone stroke is redone, redo has nothing left.
        assertFalse(eraser.tv_redo.isEnabled());

        // Undo the middle stroke, draw a new one lower down: the undone stroke doesn't come back.
        button(R.id.tv_undo1);
        // A new stroke after an undo clears redo. The next undo removes only the 0.8h stroke,
        // leaving the middle restored and h/5 erased.
        stroke(hover, w * 0.1f, w * 0.9f, h * 0.8f);
        assertFalse(eraser.tv_redo.isEnabled());
        button(R.id.tv_undo1);
        assertEquals(255, alpha(result(), w / 4f, h * 0.8f));
        assertEquals(255, alpha(result(), w / 4f, h / 2f));
        assertEquals(0, alpha(result(), w / 4f, h / 5f));
    }

    @Test
    public void aQuickStrokeErasesUpToWhereTheFingerLifts() {
        eraser.tabLayout.getTabAt(1).select();
        float[] p = {w * 0.1f, h / 2f, w * 0.9f, h / 2f};
        hover.imageMatrix.mapPoints(p);
        float fingerY = p[1] + hover.getCircleSpace();
        press(hover, MotionEvent.ACTION_DOWN, p[0], fingerY);
        // A single MOVE jumps from 10% to 90%, so the brush must cover the whole segment; 0.8w
        // lies between the two points.
        press(hover, MotionEvent.ACTION_MOVE, p[2], fingerY);
        press(hover, MotionEvent.ACTION_UP, p[2], fingerY);
        assertEquals(0, alpha(result(), w * 0.8f, h / 2f));
        // Undo then redo must replay the same full segment, not just its endpoints.
        button(R.id.tv_undo1);
        button(R.id.tv_redo1);
        assertEquals(0, alpha(result(), w * 0.8f, h / 2f));
    }

    @Test
    public void aPinchZoomsAsFarAsTheFingersSpreadAndTheBrushKeepsItsOnScreenSize() {
        // Tab 3 is selected before the pinch; m[0] is the matrix's x scale, expected at 300/180,
        // about 1.67.
        eraser.tabLayout.getTabAt(3).select();
        DrawTattooTest.pinch(hover);
        float[] m = new float[9];
        hover.imageMatrix.getValues(m);
        assertEquals(300 / 180f, m[0], 0.01f);

        // The brush is 50 px on screen, so 15 bitmap px wide each side at this zoom.
        eraser.tabLayout.getTabAt(1).select();
        stroke(hover, w * 0.4f, w * 0.6f, h / 2f);
        // 10 px below the row is inside the 15 px half-width and is erased; 19 px is outside and
        // stays opaque.
        assertEquals(0, alpha(result(), w / 2f, h / 2f + 10));
        assertEquals(255, alpha(result(), w / 2f, h / 2f + 19));
    }

    @Test
    public void magicTabClearsTheTouchedColourAndTheSliderSetsHowClose() {
        // With no tab chosen, the screen starts in magic mode.
        assertEquals(HoverView.MAGIC_MODE, hover.getMode());
        float[] p = {w / 4f, h / 2f};
        hover.imageMatrix.mapPoints(p);
        // A tap at a red point in the left half picks the colour to clear.
        press(hover, MotionEvent.ACTION_DOWN, p[0], p[1]);
        press(hover, MotionEvent.ACTION_UP, p[0], p[1]);

        // Moving the slider to 0.2 of its range clears red pixels far from the tap, including near
        // the bottom-left corner, while blue stays.
        slide(eraser.magic_seekbar, 0.2f);
        assertEquals(0, alpha(result(), w / 4f, h / 5f));
        assertEquals(0, alpha(result(), 2, h - 2));
        assertEquals(Color.BLUE, result().getPixel(w * 3 / 4, h / 2));

        // Back to 0: nothing is close enough, so the cleared red returns.
        eraser.magic_seekbar.setProgress(0);
        assertEquals(Color.RED, result().getPixel(w / 4, h / 5));
    }
}
