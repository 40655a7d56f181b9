/*
 * Robolectric tests that drive three eraser journeys from start to finish: a design picked in the
 * maker collection, an own photo picked through the sticker dialog's gallery, and the editor's
 * selected sticker. Each test builds ImageEditorActivity from the intent the previous screen
 * started. It erases a horizontal strip with the brush tab, taps Done, and then inspects the
 * sticker that TattooMyPhotoEditActivity holds in the static StickerView.mStickers. setUp resets
 * the static Share flags, the static sticker list and the fake media store first, because static
 * state outlives a test. The package-static helpers here (eraser, stroke, press, alpha) are also
 * imported by MakerRulesTest.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Activity.AlbumImagesActivity;
import com.velrania.onphotos.name.body.editor.Activity.CollectionActivity;
import com.velrania.onphotos.name.body.editor.Activity.ImageEditorActivity;
import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Activity.PhotoPickupActivity;
import com.velrania.onphotos.name.body.editor.Activity.TattooMyPhotoEditActivity;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Widgets.HoverView;
import com.velrania.onphotos.name.body.editor.stickerView.Sticker;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** J3, J5, J8: the eraser cuts out a design or a photo, and the editor places the cut-out. */
@RunWith(RobolectricTestRunner.class)
public class MakerJobsTest extends EditorTestBase {

    @Before
    public void setUp() {
        // Storage and camera are granted up front, so the flows run as on a device where the user
        // already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // j3 later expects a file under this folder; mkdirs does nothing when the folder already
        // exists.
        new File(GlobalData.IMAGE_PATH).mkdirs();
        // The chained assignment sets all four static flags to false, so hand-over flags left by
        // one test cannot steer the next.
        Share.eraseSticker = Share.isEraseSticker = Share.isStickerfrom = Share.isStickerfromHome = false;
        Share.isEditHome = Share.Maker = Share.isMakerHome = false;
        Share.gallery_bitmap = null;
        // This list is static as well and would otherwise keep stickers from an earlier test.
        TattooMyPhotoEditActivity.drawables_sticker.clear();
        // Rows are cleared before the fake provider is registered under the "media" authority, so
        // the only photos seen are the ones a test adds through CropJobsTest.photo.
        CropJobsTest.FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(CropJobsTest.FakeMediaStore.class, "media");
    }

    /** The host's MediaStore decodes the photo the uri names (Robolectric's own answers a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The eraser screen started by from, once its HoverView holds the picture. */
    static ImageEditorActivity eraser(Activity from) {
        // getNextStartedActivity consumes the intent, so a later call on the same activity sees
        // the next one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), intent.getComponent().getClassName());
        // Building with the very intent that was started lets the eraser read the same extras the
        // app passed.
        ImageEditorActivity eraser = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        // The picture loads after setup, so the loop polls until the HoverView exists and all four
        // tabs are present; the tests then select tabs by index.
        waitFor(() -> eraser.hoverView != null && eraser.tabLayout.getTabCount() == 4);
        return eraser;
    }

    /** A finger drawn along bitmap row y from x0 to x1; the screen draws a frame after each event. */
    static void stroke(HoverView view, float x0, float x1, float y) {
        // The endpoints are given in bitmap pixels and mapped through imageMatrix to view
        // coordinates, so the stroke hits the same bitmap row at any fit or zoom.
        float[] p = {x0, y, x1, y};
        view.imageMatrix.mapPoints(p);
        // In the eraser and repair modes the brush works circleSpace above the finger.
        boolean brush = view.getMode() == HoverView.ERASE_MODE || view.getMode() == HoverView.UNERASE_MODE;
        // Adding circleSpace puts the finger below the row, so the brush, drawn above the finger,
        // lands on row y.
        float fingerY = p[1] + (brush ? view.getCircleSpace() : 0);
        // One DOWN, ten evenly spaced MOVEs and one UP are sent. For example, x from 20 to 80
        // gives moves at 26, 32, … 80, so the last MOVE already reaches x1 and UP repeats it.
        press(view, MotionEvent.ACTION_DOWN, p[0], fingerY);
        for (int i = 1; i <= 10; i++) {
            press(view, MotionEvent.ACTION_MOVE, p[0] + (p[2] - p[0]) * i / 10, fingerY);
        }
        press(view, MotionEvent.ACTION_UP, p[2], fingerY);
    }

    static void press(View view, int action, float x, float y) {
        // downTime is 0 and metaState is 0. The event is recycled only after dispatch has
        // returned.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Each event is followed by a drawn frame, as on a device, so drawing that happens in
        // onDraw keeps pace with the touches.
        render(view);
    }

    static void done(ImageEditorActivity eraser) {
        // If no view shows "Done", withText returns null and the click throws, which fails the
        // test.
        withText(eraser.getWindow().getDecorView(), "Done").performClick();
        assertTrue(eraser.isFinishing());
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text matches.
     * contentEquals compares any CharSequence, so styled text also matches. It returns null when
     * nothing matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The float coordinates are truncated to int; for example, w / 2f with w = 101 reads column
     * 50.
     */
    static int alpha(Bitmap bitmap, float x, float y) {
        return Color.alpha(bitmap.getPixel((int) x, (int) y));
    }

    static Bitmap bitmapOf(Sticker sticker) {
        // This assumes the sticker's drawable is a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) sticker.getDrawable()).getBitmap();
    }

    /**
     * Journey: main menu maker card, then the collection, then the first design, then the eraser,
     * then the editor.
     */
    @Test
    public void j3DesignFromTheMakerIsErasedAndPlacedAsASticker() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_maker).performClick();
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView designs = collection.findViewById(R.id.rv_image);
        // RecyclerView lays out its rows later, so the test waits until position 0 has a view
        // holder before clicking into it.
        waitFor(() -> designs.findViewHolderForAdapterPosition(0) != null);
        ((ViewGroup) designs.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();

        ImageEditorActivity eraser = eraser(collection);
        HoverView hover = eraser.hoverView;
        // The stroke and the checks use fractions of the HoverView bitmap, not the design's own
        // size.
        int w = hover.bitmapWidth, h = hover.bitmapHeight;
        // Tab 1 is the erase brush, which MakerRulesTest checks by erasing with it.
        eraser.tabLayout.getTabAt(1).select();
        // The stroke runs from 20% to 80% of the width along the middle row, so the centre is
        // erased and a quarter of the way down is not.
        stroke(hover, w * 0.2f, w * 0.8f, h / 2f);
        done(eraser);

        // Done must start the editor, finish the collection behind it and write the cut-out to
        // profile.PNG.
        Intent toEditor = shadowOf(eraser).getNextStartedActivity();
        assertEquals(TattooMyPhotoEditActivity.class.getName(), toEditor.getComponent().getClassName());
        assertTrue(collection.isFinishing());
        assertTrue(new File(GlobalData.IMAGE_PATH + "/.tempImage1/profile.PNG").isFile());
        Robolectric.buildActivity(TattooMyPhotoEditActivity.class, toEditor).setup();
        idle();
        assertEquals(1, StickerView.mStickers.size());
        Bitmap placed = bitmapOf(StickerView.mStickers.get(0));
        // The placed bitmap is indexed with eraser coordinates, so this assumes the cut-out keeps
        // the eraser bitmap's size.
        assertEquals(0, alpha(placed, w / 2f, h / 2f));
        assertEquals(255, alpha(placed, w / 2f, h / 4f));
        // The hand-over is used up: a later own-photo cut-out shows that photo, not this design.
        assertEquals(false, Share.eraseSticker);
    }

    /**
     * The DecodingMedia shadow lets the picked photo's real pixels reach the eraser instead of a
     * blank bitmap.
     */
    @Test
    @Config(shadows = DecodingMedia.class)
    public void j5OwnPhotoFromTheStickerDialogIsErasedAndAddedAsASticker() throws Exception {
        CropJobsTest.photo("photo.png");
        // A plain 200x200 green background opens the editor; the tattoo button's dialog then
        // offers the gallery.
        openEditorWith(solid(200, 200, Color.GREEN));
        click(R.id.cl_tattoo);
        ShadowDialog.getLatestDialog().findViewById(R.id.ca_iv_gallery).performClick();
        // The editor is paused and stopped as it would be behind the picker, and is restarted at
        // the end.
        controller.pause().stop();
        PhotoPickupActivity picker = Robolectric.buildActivity(PhotoPickupActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        AlbumImagesActivity album = CropJobsTest.pickFirstPhoto(picker);

        ImageEditorActivity eraser = eraser(album);
        HoverView hover = eraser.hoverView;
        int w = hover.bitmapWidth, h = hover.bitmapHeight;
        eraser.tabLayout.getTabAt(1).select();
        // Only the left part of the middle row is erased, from 10% to 40% of the width.
        stroke(hover, w * 0.1f, w * 0.4f, h / 2f);
        done(eraser);
        // Done also finishes the picker and the album, so the journey returns straight to the
        // editor.
        assertTrue(picker.isFinishing());
        assertTrue(album.isFinishing());

        controller.restart().resume();
        idle();
        assertEquals(1, StickerView.mStickers.size());
        Bitmap placed = bitmapOf(StickerView.mStickers.get(0));
        // The sticker's width equals the eraser bitmap's width, so the cut-out is not rescaled on
        // the way back.
        assertEquals(w, placed.getWidth());
        assertEquals(0, alpha(placed, w * 0.25f, h / 2f));
        // Pixels away from the stroke keep the photo's own colours.
        assertEquals(Color.RED, placed.getPixel(w / 4, h / 8));
        assertEquals(Color.BLUE, placed.getPixel(w * 3 / 4, h / 2));
    }

    @Test
    public void j8ErasingTheSelectedStickerReplacesItInPlaceAtTheSameSize() {
        openEditorWith(solid(200, 200, Color.GREEN));
        // An 80x80 red design is added, then turned 30 degrees and scaled by 1.2 about its centre,
        // so the replacement must keep a transform that is not the identity.
        addDesign(solid(80, 80, Color.RED));
        Sticker old = StickerView.mStickers.get(0);
        PointF c = old.getMappedCenterPoint();
        old.getMatrix().postRotate(30, c.x, c.y);
        old.getMatrix().postScale(1.2f, 1.2f, c.x, c.y);
        // A tap at the mapped centre selects the sticker that the maker button then hands to the
        // eraser.
        tap(c.x, c.y);
        click(R.id.cl_maker);
        controller.pause().stop();

        ImageEditorActivity eraser = eraser(editor);
        HoverView hover = eraser.hoverView;
        int w = hover.bitmapWidth, h = hover.bitmapHeight;
        eraser.tabLayout.getTabAt(1).select();
        stroke(hover, w * 0.2f, w * 0.8f, h / 2f);
        done(eraser);
        // From this entry, Done starts no screen; it only finishes the eraser and returns to the
        // editor.
        assertEquals(null, shadowOf(eraser).getNextStartedActivity());

        controller.restart().resume();
        idle();
        assertEquals(1, StickerView.mStickers.size());
        Sticker erased = StickerView.mStickers.get(0);
        assertNotSame(old, erased);
        // The eraser's bitmap is larger than the design; the sticker's box on screen stays.
        assertTrue(bitmapOf(erased).getWidth() > bitmapOf(old).getWidth());
        // All four on-screen corners match to within half a pixel, despite the larger bitmap.
        assertArrayEquals(old.getMappedBoundPoints(), erased.getMappedBoundPoints(), 0.5f);
        assertEquals(0, alpha(bitmapOf(erased), w / 2f, h / 2f));
        assertEquals(255, alpha(bitmapOf(erased), w / 2f, h / 8f));
        // One opacity entry remains, so the replacement does not add a second entry beside the old
        // one.
        assertEquals(1, TattooMyPhotoEditActivity.opacityList.size());
        assertEquals(false, Share.eraseSticker || Share.isEraseSticker);
    }
}
