package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.velrania.onphotos.name.body.editor.Activity.TattooMyPhotoEditActivity;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the editor tests: the editor opened the way the crop flow opens it, touches,
 * slider drags and pixel reads.
 */
public abstract class EditorTestBase {
    protected ActivityController<TattooMyPhotoEditActivity> controller;
    protected TattooMyPhotoEditActivity editor;

    /** The editor's state is static and outlives a screen; start each test from a fresh one. */
    @Before
    public void resetEditorState() {
        StickerView.mStickers.clear();
        StickerView.mHandlingSticker = null;
        StickerView.mLocked = false;
        TattooMyPhotoEditActivity.opacityList.clear();
        TattooMyPhotoEditActivity.drawables_sticker.clear();
        TattooMyPhotoEditActivity.exposure = 0;
        TattooMyPhotoEditActivity.contrast = 0;
        TattooMyPhotoEditActivity.temperature = 50;
        Share.FONT_TEXT2.clear();
        Share.aviary_image_uri = null;
        Share.finaldrawable = null;
        Share.isImageset = false;
        Share.isChange = false;
        Share.SELCTED_COLLECTION = null;
        Share.sticker = null;
        Share.hair_sticker = Share.beard_sticker = Share.goggle_sticker = Share.cap_sticker = null;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** As CropActivity does after a crop: the picture in Share.aviary_image_uri, then the editor. */
    protected void openEditorWith(Bitmap background) {
        Share.aviary_image_uri = background;
        controller = Robolectric.buildActivity(TattooMyPhotoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TattooMyPhotoEditActivity.class)).setup();
        editor = controller.get();
        idle();
    }

    /** As the collection screen does: the design in Share.SELCTED_COLLECTION, then back here. */
    protected void addDesign(Bitmap design) {
        controller.pause().stop();
        Share.SELCTED_COLLECTION = design;
        controller.restart().resume();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets background tasks finish and their results reach the main thread. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** A touch on the photo area, which holds the background image and the sticker view. */
    protected void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        editor.findViewById(R.id.fl_main_image).dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    protected void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /** A finger put down on the slider at the given fraction of its track and lifted there. */
    protected static void slide(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** What the view shows, drawn as the screen draws it. */
    protected static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean near(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) <= 8 && Math.abs(Color.green(color) - g) <= 8
                && Math.abs(Color.blue(color) - b) <= 8;
    }
}
