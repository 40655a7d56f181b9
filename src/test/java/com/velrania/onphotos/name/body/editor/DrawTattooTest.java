/*
 * Robolectric tests for the drawing-tutorial flow: opening the tutorial list from the main menu,
 * choosing a row, the intro dialog, paging through step images, drawing with synthetic touch
 * events, undo and redo, pinch zoom, clearing and saving a PNG. The helpers build each screen from
 * the intent the previous screen started, so tests follow the same path a user's taps take. The
 * tests also read and change static state in Share (DrawData, all_list, datalist) and data stored
 * through DBAdapter, which is why setUp resets DrawData. waitFor polls a condition by sleeping
 * briefly and advancing the main looper, and fails with "timed out" after 500 rounds.
 */
package com.velrania.onphotos.name.body.editor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Activity.DrawTattooActivity;
import com.velrania.onphotos.name.body.editor.Activity.FullScreenImageActivity;
import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Activity.SelectDrawTattooActivity;
import com.velrania.onphotos.name.body.editor.Databse.DBAdapter;
import com.velrania.onphotos.name.body.editor.Model.ImageObject;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * J13: main menu → Draw Tattoo → a tutorial → trace the steps → save the drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawTattooTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // DrawData is static, so it is cleared to keep a value from an earlier test out of this
        // one.
        Share.DrawData = null;
    }

    static void idle() {
        // Advances Robolectric's paused main looper by 50 ms of simulated time and runs anything
        // posted within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier condition) {
        // Each round sleeps 10 ms of real time so background threads can progress, then idles 50
        // ms of looper time. At most 500 rounds run, about 5 s of real time and 25 s of looper
        // time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            SystemClock.sleep(10);
            idle();
        }
        // The condition is checked once more after the loop, so a condition that turns true on the
        // final round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Main menu → Draw Tattoo: the list of tutorials. */
    SelectDrawTattooActivity openList() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_draw_tattoo).performClick();
        // The intent the menu started is replayed into a real activity, so the list receives
        // exactly what the menu sent.
        SelectDrawTattooActivity list = Robolectric.buildActivity(SelectDrawTattooActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        return list;
    }

    /** Main menu → Draw Tattoo → the tutorial in the given row. */
    DrawTattooActivity openTutorial(int row) {
        SelectDrawTattooActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerViewHome);
        // The tap goes to the ll_row view inside the row's holder, and the started intent is then
        // read from the list screen.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_row).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(row, next.getIntExtra("position", -1));
        DrawTattooActivity draw = Robolectric.buildActivity(DrawTattooActivity.class, next).setup().get();
        idle();
        return draw;
    }

    /** A finger drawn across the drawing area from (x1, y) to (x2, y). */
    static void stroke(DrawTattooActivity draw, float x1, float x2, float y) {
        View area = draw.findViewById(R.id.zfl_main);
        // All events share the down time t, and their event times advance 1 ms per event.
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves at tenths of the way: from 50 to 250 they land at 70, 90 and so on up to
            // 250.
            area.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y, 0));
        }
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x2, y, 0));
        idle();
    }

    static int alphaAt(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    /** Taps an arrow and lets the page scroll run, frame by frame, as the screen draws it. */
    static void tap(DrawTattooActivity draw, int id) {
        draw.findViewById(id).performClick();
        View screen = draw.getWindow().getDecorView();
        // The frame is as large as the window, and drawing the decor view into it each round lets
        // the scroll animation advance frame by frame.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty rounds of 50 ms give the scroll one second of simulated time to settle.
        for (int i = 0; i < 20; i++) {
            idle();
            screen.draw(new Canvas(frame));
        }
    }

    static String page(DrawTattooActivity draw) {
        return ((TextView) draw.findViewById(R.id.tv_pagenumber)).getText().toString();
    }

    static ImageView stepImage(DrawTattooActivity draw, int page) {
        // The view pager adapter returns the page view for this index, and iv_zoom is the step
        // image inside it.
        return draw.pagerAdapter.getView(page).findViewById(R.id.iv_zoom);
    }

    @Test
    public void drawAStrokeAndSaveItAsATransparentPng() throws Exception {
        DrawTattooActivity draw = openTutorial(0);
        // The intro shows once; closing it records that it was seen.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SharedPrefs.getBoolean(app, SharedPrefs.IS_INTODUCED));
        // Online, the step images come through the image loader.
        waitFor(() -> stepImage(draw, 0).getDrawable() != null);
        assertEquals(View.VISIBLE, stepImage(draw, 0).getVisibility());
        View save = draw.findViewById(R.id.iv_save);
        // Save stays disabled until something has been drawn.
        assertFalse(save.isEnabled());

        stroke(draw, 50, 250, 150);
        assertTrue(save.isEnabled());
        File folder = new File(Share.FULL_IMAGE_PATH);
        // Files already in the folder are listed first, so only a file created by this save can be
        // taken as the result.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : List.of();
        save.performClick();
        waitFor(() -> shadowOf(draw).peekNextStartedActivity() != null);

        assertEquals(FullScreenImageActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
        File saved = null;
        for (File file : folder.listFiles()) {
            // A saved name is eight digits, an underscore, six digits and .png, and any older file
            // is ruled out by the list taken before saving.
            if (!before.contains(file.getName()) && file.getName().matches("\\d{8}_\\d{6}\\.png")) {
                saved = file;
            }
        }
        assertNotNull(saved);
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The stroke runs along y = 150 from x 50 to 250, so (150, 150) lies on it and is black.
        // (150, 100), 50 px above it, and (20, 150), left of where it starts, are fully
        // transparent: only the drawing is written on a clear background.
        assertEquals(Color.BLACK, png.getPixel(150, 150));
        assertEquals(0, alphaAt(png, 150, 100));
        assertEquals(0, alphaAt(png, 20, 150));
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        // A file where the pictures folder belongs: nothing can be written into it.
        File folder = new File(Share.FULL_IMAGE_PATH), aside = new File(folder.getPath() + ".aside");
        // The parent folder is created so that a plain file can take the folder's place.
        folder.getParentFile().mkdirs();
        // An existing pictures folder is moved aside rather than deleted, and the finally block
        // puts it back.
        assertTrue(!folder.exists() || folder.renameTo(aside));
        assertTrue(folder.createNewFile());
        try {
            DrawTattooActivity draw = openTutorial(0);
            stroke(draw, 50, 250, 150);
            draw.findViewById(R.id.iv_save).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // A failed write is reported by this toast, and no full-screen viewer is started.
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(draw).getNextStartedActivity());
        } finally {
            // The placeholder file is deleted first, so the folder that was moved aside can be
            // renamed back into its place.
            folder.delete();
            aside.renameTo(folder);
        }
    }

    @Test
    public void arrowsPageThroughTheStepsAndTheCounterFollows() {
        DrawTattooActivity draw = openTutorial(0);
        // The row 0 tutorial has three steps, and the counter shows a two-digit current step over
        // the total.
        assertEquals("01/03", page(draw));
        tap(draw, R.id.iv_next);
        assertEquals("02/03", page(draw));
        tap(draw, R.id.iv_next);
        // Two more taps from step 2 still end at 03/03, so next stops at the last step and does
        // not wrap around.
        tap(draw, R.id.iv_next);
        assertEquals("03/03", page(draw));
        tap(draw, R.id.iv_prev);
        assertEquals("02/03", page(draw));
    }

    @Test
    public void offlineTheStepsComeFromTheBundledDrawables() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the app sees no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        DrawTattooActivity draw = openTutorial(1);
        assertEquals("01/02", page(draw));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, stepImage(draw, i).getVisibility());
            // Step i of row 1 must come from drawable a4 or a5. The id is looked up by name so it
            // can be compared with the resource the ImageView's drawable was created from.
            assertEquals(app.getResources().getIdentifier("a" + (4 + i), "drawable", app.getPackageName()),
                    shadowOf(stepImage(draw, i).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void undoTakesTheLastStrokeBackAndRedoRestoresIt() {
        DrawTattooActivity draw = openTutorial(0);
        // Two strokes, at y 60 and y 160, so an undo can be seen removing only the later one.
        stroke(draw, 50, 250, 60);
        stroke(draw, 50, 250, 160);
        assertEquals(255, alphaAt(draw.paintView.getBitmapTransparent(), 150, 160));
        draw.findViewById(R.id.iv_undo).performClick();
        Bitmap drawing = draw.paintView.getBitmapTransparent();
        assertEquals(255, alphaAt(drawing, 150, 60));
        // Undo removed only the second stroke: the first stays opaque and the second is fully
        // transparent again.
        assertEquals(0, alphaAt(drawing, 150, 160));
        draw.findViewById(R.id.iv_redo).performClick();
        drawing = draw.paintView.getBitmapTransparent();
        assertEquals(255, alphaAt(drawing, 150, 160));
        // A new stroke after an undo drops what could be redone.
        draw.findViewById(R.id.iv_undo).performClick();
        // Undo removes the stroke at 160, then a third stroke at y 250 is drawn before redo is
        // pressed.
        stroke(draw, 50, 250, 250);
        draw.findViewById(R.id.iv_redo).performClick();
        // Redo now has nothing to bring back, so the stroke at 160 stays gone.
        assertEquals(0, alphaAt(draw.paintView.getBitmapTransparent(), 150, 160));
    }

    /** Two fingers moving apart from 180 px to 300 px across the drawing area. */
    static void pinch(View area) {
        // Two pointers with ids 0 and 1, matching the two coordinates built for each event.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
        }
        long t = SystemClock.uptimeMillis();
        // The first finger goes down at (60, 150), the same spot where the step 0 coordinates
        // place pointer 0.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 150, 0));
        for (int step = 0; step <= 6; step++) {
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new MotionEvent.PointerCoords();
                // Pointer 0 sits at 150 - (90 + 10*step) and pointer 1 at 150 + (90 + 10*step): at
                // step 0 they are at 60 and 240, at step 6 at 0 and 300.
                at[i].x = 150 + (i == 0 ? -1 : 1) * (90 + 10 * step);
                at[i].y = 150;
            }
            // The first event is ACTION_POINTER_DOWN for pointer index 1, with the index shifted
            // into the action; the rest are moves 20 ms apart. The trailing arguments set meta
            // state, buttons, precision 1, device, edge flags, source and flags.
            area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (step + 1), step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void withPaintModeOffTwoFingersZoomThePictureAndDrawNothing() {
        DrawTattooActivity draw = openTutorial(0);
        // Pressing iv_paint_enbale switches painting off, so the pinch below should zoom instead
        // of draw.
        draw.findViewById(R.id.iv_paint_enbale).performClick();
        pinch(draw.findViewById(R.id.zfl_main));
        // A null drawing bitmap shows the pinch left no paint.
        assertNull(draw.paintView.getBitmapTransparent());
        assertTrue(draw.paintView.getScaleX() > 1.2f);
        // The paint view and the step pager must end at exactly the same scale, so the drawing
        // stays aligned with the step images.
        assertEquals(draw.paintView.getScaleX(), draw.view_pager.getScaleX(), 0);

        // iv_paint_disable switches painting back on, and an ordinary stroke then creates the
        // drawing bitmap.
        draw.findViewById(R.id.iv_paint_disable).performClick();
        stroke(draw, 50, 250, 150);
        assertNotNull(draw.paintView.getBitmapTransparent());
    }

    @Test
    public void clearAsksFirstAndLeavesNothingToSave() {
        DrawTattooActivity draw = openTutorial(0);
        stroke(draw, 50, 250, 150);
        draw.findViewById(R.id.iv_restart_draw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Choosing the negative button keeps the stroke.
        assertNotNull(draw.paintView.getBitmapTransparent());

        draw.findViewById(R.id.iv_restart_draw).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After a confirmed clear, save refuses with this toast and opens no screen.
        draw.findViewById(R.id.iv_save).performClick();
        assertEquals("Blank image can't save", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(draw).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowOfAnotherTypeInARecycledHolderShowsNoLevelOrThumbnail() {
        // The list is opened through the menu so the rows are filled, and row 0's thumbnail has to
        // load before the rebind.
        SelectDrawTattooActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerViewHome);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        ImageView thumb = holder.itemView.findViewById(R.id.iv_thumb);
        waitFor(() -> thumb.getDrawable() != null);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ll_level_main).getVisibility());

        // A "More Apps" row, as the list builds past its tutorials, bound into the holder of row 0.
        Share.all_list.get(1).row_type = "3";
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).bindViewHolder(holder, 1);
        // After row 1, now marked type "3", is bound into row 0's holder, the level layout is
        // hidden and the thumbnail is cleared instead of keeping row 0's content.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ll_level_main).getVisibility());
        assertNull(thumb.getDrawable());
    }

    @Test
    public void withoutStoredTutorialsTheRetryViewShowsAndRetryLoadsThem() throws Exception {
        // Opened directly, with nothing stored yet, the list shows its retry view instead of the
        // rows.
        SelectDrawTattooActivity list = Robolectric.buildActivity(SelectDrawTattooActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_internet_home).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerViewHome).getVisibility());

        try (InputStream in = app.getAssets().open("data.txt")) {
            // The "\A" delimiter makes the Scanner return the whole asset as one token, which is
            // then stored through DBAdapter.addData.
            new DBAdapter(app).addData(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        list.findViewById(R.id.tv_retry_home).performClick();
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.ll_no_internet_home).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recyclerViewHome);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // After retry, the stored data gives three rows.
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void theLoadedTutorialsGoAsASerializableExtra() throws Exception {
        try (InputStream in = app.getAssets().open("data.txt")) {
            new DBAdapter(app).addData(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // Building the list fills Share.datalist from the stored data.
        Robolectric.buildActivity(SelectDrawTattooActivity.class).setup();
        Intent intent = new Intent().putExtra("tutorial", Share.datalist.get(0));
        // Writing the intent to a Parcel and reading it back makes the extra really serialise, so
        // nested steps and their image lists must survive the round trip.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImageObject.dataobj back = (ImageObject.dataobj) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("tutorial");
        assertEquals(Share.datalist.get(0).steps.get(0).images.size(), back.steps.get(0).images.size());
        parcel.recycle();
    }

    @Test
    public void drawDataIsStoredAfterAFavouriteClosedTheDatabase() {
        // The main menu is set up first, as the app normally starts through it.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        DBAdapter db = new DBAdapter(app).open();
        // By the test's name, this favourite save is the step that closes the database.
        // setDrawData is static and must still store the JSON, and the same adapter must then read
        // it back.
        db.saveMessageData(new byte[]{1}, "drawing.png");
        DBAdapter.setDrawData("{\"status\":\"1\"}");
        assertEquals("{\"status\":\"1\"}", db.getOfflineData());
    }
}
