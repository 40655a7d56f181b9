/*
 * Robolectric tests for the photo-editor journeys, built on the EditorTestBase helpers and on the
 * editor's static fields. Each test opens the editor on a solid-colour photo, runs an add option
 * through its dialog and then through a picker or the collection screen, and checks the static
 * sticker list, the opacity list and the Share fields. Picker results come back as activity
 * results with no data, so the chosen sticker comes from Share. For the collection, the editor is
 * stopped, the collection screen is run, and the editor is restarted and resumed before its
 * stickers are read. Saving is checked by decoding the PNG whose path the media scanner shadow
 * recorded.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Activity.BeardStyleActivity;
import com.velrania.onphotos.name.body.editor.Activity.CapActivity;
import com.velrania.onphotos.name.body.editor.Activity.CollectionActivity;
import com.velrania.onphotos.name.body.editor.Activity.FullScreenImageActivity;
import com.velrania.onphotos.name.body.editor.Activity.GogglesActivity;
import com.velrania.onphotos.name.body.editor.Activity.HairStyleActivity;
import com.velrania.onphotos.name.body.editor.Activity.TattooMyPhotoEditActivity;
import com.velrania.onphotos.name.body.editor.Adapter.CollectionAdapter;
import com.velrania.onphotos.name.body.editor.Fragment.Collectionfargmnet;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.stickerView.Sticker;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest extends EditorTestBase {
    /**
     * The background green differs from the red test sticker, so the saved PNG shows which one
     * covers a pixel.
     */
    private static final int GREEN = Color.rgb(30, 190, 60);

    /**
     * Opens the add dialog from cl_tattoo, then presses the chosen option inside that dialog.
     */
    private void chooseAddOption(int option) {
        click(R.id.cl_tattoo);
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle();
    }

    private static void tapFirstItem(RecyclerView grid) {
        idle();
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        // In collection cells the click listener is on the image view, while other grids take the
        // click on the whole item.
        View target = holder instanceof CollectionAdapter.MyviewHolder
                ? ((CollectionAdapter.MyviewHolder) holder).imageView
                : holder.itemView;
        target.performClick();
        idle();
    }

    @Test
    public void j4CollectionDesignLandsCentredAsAnImageSticker() {
        openEditorWith(solid(200, 200, GREEN));
        chooseAddOption(R.id.ca_iv_tattoo);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        // The editor is paused and stopped as it would be while the collection screen covers it.
        controller.pause().stop();

        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        // The fragment is chosen by its position field rather than by its order in the fragment
        // manager.
        Collectionfargmnet animals = (Collectionfargmnet) collection.getSupportFragmentManager().getFragments().stream()
                .filter(page -> ((Collectionfargmnet) page).position == 0).findFirst().get();
        tapFirstItem(animals.recyclerView);
        assertTrue(collection.isFinishing());

        // Restarting and resuming the editor is what brings the chosen design in before the
        // sticker checks.
        controller.restart().resume();
        idle();
        StickerView stickers = TattooMyPhotoEditActivity.mStickerView;
        assertEquals(1, stickers.getStickerSize());
        Sticker sticker = StickerView.mStickers.get(0);
        assertEquals("ImageSticker", sticker.getTag());
        Bitmap design = ((BitmapDrawable) collection.getResources().getDrawable(R.drawable.animal1)).getBitmap();
        assertTrue(((BitmapDrawable) sticker.getDrawable()).getBitmap().sameAs(design));
        PointF centre = sticker.getMappedCenterPoint();
        // The new sticker must be centred within 2 px in the sticker view.
        assertEquals(stickers.getWidth() / 2f, centre.x, 2f);
        assertEquals(stickers.getHeight() / 2f, centre.y, 2f);
        // Each added sticker starts with a single opacity entry of 100.
        assertEquals(Arrays.asList(100), TattooMyPhotoEditActivity.opacityList);
    }

    @Test
    public void j7HairBeardGogglesAndCapPicksLandAsStickers() throws Exception {
        int[] options = {R.id.ca_iv_hair, R.id.ca_iv_beard, R.id.ca_iv_goggles, R.id.ca_iv_cap};
        List<Class<? extends Activity>> screens = Arrays.asList(
                HairStyleActivity.class, BeardStyleActivity.class, GogglesActivity.class, CapActivity.class);
        String[] folders = {"hair", "beard", "goggles", "cap"};
        openEditorWith(solid(200, 200, GREEN));
        for (int i = 0; i < options.length; i++) {
            chooseAddOption(options[i]);
            ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
            // Request codes step by 111: 111, 222, 333 and 444 for hair, beard, goggles and cap.
            assertEquals(111 * (i + 1), started.requestCode);
            assertEquals(screens.get(i).getName(), started.intent.getComponent().getClassName());

            Activity picker = Robolectric.buildActivity(screens.get(i), started.intent).setup().get();
            View root = picker.getWindow().getDecorView();
            waitFor(() -> findGrid(root) != null);
            RecyclerView grid = findGrid(root);
            // The grid shows one item per file in the matching asset folder.
            assertEquals(picker.getAssets().list(folders[i]).length, grid.getAdapter().getItemCount());
            tapFirstItem(grid);
            assertTrue(picker.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

            // The result goes back with null data, so the editor has to read the chosen sticker
            // from Share.
            shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
            assertEquals(i + 1, TattooMyPhotoEditActivity.mStickerView.getStickerSize());
        }
        // The four stickers appear in the order they were picked, each one the object its screen
        // left in Share.
        assertEquals(Arrays.asList(Share.hair_sticker, Share.beard_sticker, Share.goggle_sticker, Share.cap_sticker),
                StickerView.mStickers);
        // FONT_TEXT2 gains one entry for each added sticker.
        assertEquals(4, Share.FONT_TEXT2.size());
    }

    /** The first cell bound again to the next row, as a scroll that recycles it does. */
    @SuppressWarnings("unchecked")
    private static void rebindDropsTheOldImage(RecyclerView grid, int imageId) {
        // Waits until row 0's holder exists and its image has loaded.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null && ((ImageView) grid
                .findViewHolderForAdapterPosition(0).itemView.findViewById(imageId)).getDrawable() != null);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
        ImageView image = holder.itemView.findViewById(imageId);
        Drawable old = image.getDrawable();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter()).bindViewHolder(holder, 1);
        // The old drawable must be gone at bind time instead of showing until the new load ends,
        // and the new image must then arrive.
        assertNotSame("the cell still shows its earlier row", old, image.getDrawable());
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void j7RecycledPickerAndCollectionCellsDropTheirEarlierImage() {
        for (Class<? extends Activity> screen : Arrays.asList(
                HairStyleActivity.class, BeardStyleActivity.class, GogglesActivity.class, CapActivity.class)) {
            View root = Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
            waitFor(() -> findGrid(root) != null);
            // Picker cells hold their image in iv_tattoo_style, while collection cells use
            // iv_logo.
            rebindDropsTheOldImage(findGrid(root), R.id.iv_tattoo_style);
        }
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        Collectionfargmnet animals = (Collectionfargmnet) collection.getSupportFragmentManager().getFragments().stream()
                .filter(page -> ((Collectionfargmnet) page).position == 0).findFirst().get();
        rebindDropsTheOldImage(animals.recyclerView, R.id.iv_logo);
    }

    @Test
    public void j9StickerIsSelectedMovedScaledRotatedFadedAndDeleted() {
        openEditorWith(solid(200, 200, GREEN));
        addDesign(solid(60, 60, Color.RED));
        StickerView view = TattooMyPhotoEditActivity.mStickerView;
        Sticker sticker = StickerView.mStickers.get(0);
        // c is the sticker's centre in sticker-view coordinates.
        PointF c = sticker.getMappedCenterPoint();

        tap(c.x, c.y);
        assertSame(sticker, view.getCurrentSticker());

        drag(c.x, c.y, c.x + 30, c.y + 20);
        PointF moved = sticker.getMappedCenterPoint();
        // The drag moves the centre by (30, 20), within half a pixel.
        assertEquals(c.x + 30, moved.x, 0.5f);
        assertEquals(c.y + 20, moved.y, 0.5f);

        // The handle at the bottom-right corner, pulled 1.5 times as far out and turned by 30 degrees.
        render(view);
        // p holds the corners as x,y pairs: p[0..1] and p[2..3] are the two ends of the top edge,
        // and p[6..7] is the bottom-right handle.
        float[] p = sticker.getMappedBoundPoints();
        float width = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        double a = Math.toRadians(30);
        // The handle's offset from the centre is scaled by 1.5 and then rotated 30 degrees (x' =
        // dx cos a - dy sin a, y' = dx sin a + dy cos a). An offset of (20, 0) becomes (30, 0) and
        // then about (25.98, 15).
        float dx = 1.5f * (p[6] - moved.x), dy = 1.5f * (p[7] - moved.y);
        drag(p[6], p[7], moved.x + (float) (dx * Math.cos(a) - dy * Math.sin(a)),
                moved.y + (float) (dx * Math.sin(a) + dy * Math.cos(a)));
        p = sticker.getMappedBoundPoints();
        // The top edge must be 1.5 times as long, within 1 px, and slope at 30 degrees, within
        // half a degree.
        assertEquals(1.5f * width, (float) Math.hypot(p[2] - p[0], p[3] - p[1]), 1f);
        assertEquals(30, Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0])), 0.5);

        click(R.id.cl_opacity);
        assertEquals(View.VISIBLE, TattooMyPhotoEditActivity.cl_second_edit.getVisibility());
        slide(TattooMyPhotoEditActivity.sb_opacity, 0.5f);
        // Half the slider gives alpha 127, which is 255 * 0.5 = 127.5 truncated, and the list
        // stores it as 50.
        assertEquals(127, sticker.getDrawable().getAlpha());
        // Away and back: the first tap after leaving the sticker only unlocks the view.
        assertEquals(Arrays.asList(50), TattooMyPhotoEditActivity.opacityList);
        // A tap near the top-right corner of the view, away from the sticker, clears the
        // selection.
        tap(view.getWidth() - 10, 10);
        assertEquals(null, view.getCurrentSticker());
        tap(moved.x, moved.y);
        tap(moved.x, moved.y);
        assertSame(sticker, view.getCurrentSticker());
        // Selecting the sticker again sets the slider back to its stored 50.
        assertEquals(50, TattooMyPhotoEditActivity.sb_opacity.getProgress());

        render(view);
        p = sticker.getMappedBoundPoints();
        // A tap on the first corner deletes the sticker, and its opacity entry, drawable entry and
        // FONT_TEXT2 entry are removed with it.
        tap(p[0], p[1]);
        assertEquals(0, view.getStickerSize());
        assertTrue(TattooMyPhotoEditActivity.opacityList.isEmpty());
        assertTrue(TattooMyPhotoEditActivity.drawables_sticker.isEmpty());
        assertTrue(Share.FONT_TEXT2.isEmpty());
    }

    @Test
    public void j10PresetAndBrightnessSliderChangeTheBackground() {
        openEditorWith(solid(200, 200, Color.rgb(200, 80, 40)));
        View photo = TattooMyPhotoEditActivity.iv_main;
        // Colours are sampled at the centre of the photo view, as it is rendered.
        int cx = photo.getWidth() / 2, cy = photo.getHeight() / 2;
        assertTrue(near(render(photo).getPixel(cx, cy), 200, 80, 40));

        click(R.id.cl_edit);
        click(R.id.iv_1);
        assertTrue(Share.isChange);
        // Preset iv_1 turns the orange photo into a grey of 103, and the change flag is set.
        assertTrue(near(render(photo).getPixel(cx, cy), 103, 103, 103));
        click(R.id.iv_done_image);

        click(R.id.cl_opacity);
        assertEquals(View.VISIBLE, TattooMyPhotoEditActivity.cl_first_edit.getVisibility());
        // The brightness result is produced asynchronously, so the test waits for finaldrawable.
        slide(TattooMyPhotoEditActivity.sb_brightness, 1f);
        waitFor(() -> Share.finaldrawable != null);
        // Gamma 0.2 on the unfiltered photo, then the grey preset, which stays on the view.
        assertTrue(near(((BitmapDrawable) Share.finaldrawable).getBitmap().getPixel(100, 100), 243, 202, 176));
        // The view itself still shows the grey preset, now lighter at 209.
        assertTrue(near(render(photo).getPixel(cx, cy), 209, 209, 209));
    }

    @Test
    public void j12SaveWritesThePhotoWithItsStickerAsPng() throws Exception {
        openEditorWith(solid(200, 200, GREEN));
        addDesign(solid(60, 60, Color.RED));
        PointF c = StickerView.mStickers.get(0).getMappedCenterPoint();
        View area = editor.findViewById(R.id.cl_image);
        int[] origin = new int[2], stickerOrigin = new int[2];
        area.getLocationInWindow(origin);
        // The difference between the two window origins maps sticker-view coordinates into the
        // saved image. If the sticker view sits 10 px right of cl_image, a centre at x 100 becomes
        // 110.
        TattooMyPhotoEditActivity.mStickerView.getLocationInWindow(stickerOrigin);

        click(R.id.iv_save);
        File folder = new File(Share.FULL_IMAGE_PATH);
        // The saved path is taken from the media scanner shadow once the save has reported it.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() > 0);
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.png"));

        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(png);
        int x = (int) c.x + stickerOrigin[0] - origin[0], y = (int) c.y + stickerOrigin[1] - origin[1];
        assertTrue(near(png.getPixel(x, y), 255, 0, 0));
        // 120 px above the sticker centre the PNG still shows the green photo, so the sticker
        // covers only part of it.
        assertTrue(near(png.getPixel(x, y - 120), 30, 190, 60));
        // Once the save is done, the editor opens the full-screen viewer.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(FullScreenImageActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
