/*
 * Drives the tattoo editor through its text-sticker flow under Robolectric and checks the stickers
 * and names that the editor keeps in static lists. nameScreen takes the intent that the editor has
 * just started and builds that screen from it while the editor is paused and stopped. done then
 * taps Done and brings the editor back, so each test must call the two in that order. createMaria
 * chains the whole flow: it opens a white 300 by 300 photo, types "Maria", picks FONT, taps red
 * and confirms. The tests then compare the stickers' bitmaps pixel for pixel with a fresh
 * rendering of the expected text.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.velrania.onphotos.name.body.editor.Activity.CreateNameTattooActivity;
import com.velrania.onphotos.name.body.editor.Activity.TattooMyPhotoEditActivity;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.stickerView.Sticker;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J6: the editor's text button → type a name, pick a font and a colour → a text sticker; its edit
 * handle reopens the screen and Done replaces it in place.
 */
@RunWith(RobolectricTestRunner.class)
public class TextTattooTest extends EditorTestBase {
    /**
     * Zero-based position in the font list and the index into font_array, so it selects the fourth
     * font.
     */
    static final int FONT = 3;

    /** The name screen that the editor has just started; the editor goes to the background. */
    CreateNameTattooActivity nameScreen() {
        // This takes the most recent started intent off the shadow's queue; if nothing was started
        // it is null and the next line throws.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(CreateNameTattooActivity.class.getName(), next.getComponent().getClassName());
        // The editor goes to the background before the new screen is created, in the same order as
        // a real switch between activities.
        controller.pause().stop();
        // The editor's intent is passed in so that its extras reach the screen, which is how the
        // edit test gets the name prefilled.
        CreateNameTattooActivity screen = Robolectric.buildActivity(CreateNameTattooActivity.class, next).setup().get();
        idle();
        return screen;
    }

    /** Done on the name screen, then back in the editor. */
    void done(CreateNameTattooActivity screen) {
        screen.findViewById(R.id.iv_done).performClick();
        // Finishing shows that Done accepted the name; a refused name shows a toast and leaves the
        // screen open.
        assertTrue(screen.isFinishing());
        // Undoes the pause and stop from nameScreen; idle then runs any posted work before the
        // callers assert.
        controller.restart().resume();
        idle();
    }

    /**
     * Depth-first search of the view tree that returns the first ColorPickerView it meets, or null
     * if there is none.
     */
    static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapOn(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down and up events share one point, 10 ms apart, so a view that acts only on
        // ACTION_UP still sees a complete tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static Bitmap picture(Sticker sticker) {
        return ((BitmapDrawable) sticker.getDrawable()).getBitmap();
    }

    /**
     * Renders the expected bitmap with the same red colour and remaining arguments that the tests
     * expect the sticker to use; the font asset is loaded as font + ".ttf".
     */
    static Bitmap rendered(String text, String font) {
        return CreateNameTattooActivity.createBitmapFromLayoutWithText(RuntimeEnvironment.getApplication(), text, Color.RED,
                Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), font + ".ttf"), 0f, 0, 1f, 0, 0f);
    }

    /** Editor → text → "Maria", the fourth font, red from the colour chooser → Done. */
    CreateNameTattooActivity createMaria() {
        openEditorWith(solid(300, 300, Color.WHITE));
        click(R.id.cl_text);
        CreateNameTattooActivity screen = nameScreen();
        ((EditText) screen.findViewById(R.id.et_text)).setText("Maria");
        RecyclerView fonts = screen.findViewById(R.id.rv_font);
        assertEquals(47, fonts.getAdapter().getItemCount());
        // A view holder exists only for a position that is laid out, so position 3 must be bound
        // on the first screen of the list.
        fonts.findViewHolderForAdapterPosition(FONT).itemView.performClick();
        screen.findViewById(R.id.iv_color).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = findPicker(dialog.getWindow().getDecorView());
        // Assumes a grid 12 cells across with square cells, so the point (cell/2, 1.5·cell) is the
        // centre of column 0, row 1. In the swatch grid that cell is HSV(0, 1, 1), which equals
        // Color.RED and matches rendered().
        float cell = picker.getWidth() / 12f;
        // First column, second row: hue 0 at full saturation and brightness.
        tapOn(picker, cell / 2, cell * 1.5f);
        // The positive button passes on the colour picked last; without the tap above it would
        // pass white.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        done(screen);
        return screen;
    }

    @Test
    public void nameInTheChosenFontAndColourBecomesATextSticker() {
        CreateNameTattooActivity screen = createMaria();
        assertEquals(1, StickerView.mStickers.size());
        Sticker sticker = StickerView.mStickers.get(0);
        assertEquals("TextSticker", sticker.getTag());
        assertTrue(rendered("Maria", screen.font_array[FONT]).sameAs(picture(sticker)));
        // A rendering in the default typeface must differ, which proves that the chosen font, not
        // only the text, reached the sticker.
        assertFalse(CreateNameTattooActivity.createBitmapFromLayoutWithText(screen, "Maria", Color.RED, Typeface.DEFAULT,
                0f, 0, 1f, 0, 0f).sameAs(picture(sticker)));
        assertEquals("Maria", Share.FONT_TEXT2.get(0).getName());
    }

    @Test
    public void editHandleReopensTheNamePrefilledAndDoneReplacesTheStickerInPlace() {
        createMaria();
        StickerView stickers = TattooMyPhotoEditActivity.mStickerView;
        Sticker old = StickerView.mStickers.get(0);
        float[] corners = stickers.getStickerPoints(old);
        // Tapping halfway between the first and fourth corner points, which sit inside the
        // sticker, selects it before its handles are used.
        tapOn(stickers, (corners[0] + corners[6]) / 2, (corners[1] + corners[7]) / 2);
        // bitmapPoints is read below, after the sticker view has been drawn.
        render(stickers);
        // The matrix is copied so that the later comparison uses the placement from before the
        // edit, even if the old sticker's matrix object changes.
        Matrix placed = new Matrix(old.getMatrix());
        // The edit handle sits on the third corner.
        tapOn(stickers, StickerView.bitmapPoints[4], StickerView.bitmapPoints[5]);

        CreateNameTattooActivity screen = nameScreen();
        EditText name = screen.findViewById(R.id.et_text);
        assertEquals("Maria", name.getText().toString());
        // A single space is refused just like an empty field, so blank names are rejected, not
        // only zero-length ones.
        name.setText(" ");
        screen.findViewById(R.id.iv_done).performClick();
        assertEquals("Please Enter Tattoo Name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        name.setText("Mario");
        done(screen);

        assertEquals(1, StickerView.mStickers.size());
        Sticker edited = StickerView.mStickers.get(0);
        // A new sticker object keeps the old matrix and is still the only entry, so the edit
        // replaced the sticker in place. opacityList also keeps one entry.
        assertNotSame(old, edited);
        assertEquals(placed, edited.getMatrix());
        assertTrue(rendered("Mario", screen.font_array[FONT]).sameAs(picture(edited)));
        assertEquals("Mario", Share.FONT_TEXT2.get(0).getName());
        assertEquals(1, TattooMyPhotoEditActivity.opacityList.size());
    }

    @Test
    public void emptyNameIsRefusedWithTheScreensMessage() {
        openEditorWith(solid(300, 300, Color.WHITE));
        click(R.id.cl_text);
        CreateNameTattooActivity screen = nameScreen();
        screen.findViewById(R.id.iv_done).performClick();
        assertEquals("Please Enter Tattoo Name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Backing out without Done leaves both static lists empty, so nothing is added when a
        // screen is abandoned.
        screen.onBackPressed();
        controller.restart().resume();
        idle();
        assertTrue(StickerView.mStickers.isEmpty());
        assertTrue(Share.FONT_TEXT2.isEmpty());
    }
}
