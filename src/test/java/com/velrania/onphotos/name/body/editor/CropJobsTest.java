/*
 * Runs the crop flows end to end under Robolectric. In one flow a gallery photo is picked through
 * the picker and album screens; in another a camera chooser result is handed back; in a third a
 * shape is chosen. In each, the image is cropped on CropActivity and then set as the editor's
 * background. A ContentProvider registered under the media authority answers the screens' gallery
 * queries and inserts from a static row list that the tests fill. Each screen is built by hand
 * from the intent its predecessor started. The crop reaches the next screen through static Share
 * fields, which setUp resets, and waitFor polls until asynchronous work has landed.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.velrania.onphotos.name.body.editor.Activity.AlbumImagesActivity;
import com.velrania.onphotos.name.body.editor.Activity.CropActivity;
import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Activity.PhotoPickupActivity;
import com.velrania.onphotos.name.body.editor.Activity.SelectShapeActivity;
import com.velrania.onphotos.name.body.editor.Activity.TattooMyPhotoEditActivity;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.stickerView.DrawableSticker;
import com.velrania.onphotos.name.body.editor.stickerView.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** J1, J2, J11: a gallery photo or a shape, cropped, becomes the editor's background. */
@RunWith(RobolectricTestRunner.class)
public class CropJobsTest {

    /** The device's photo gallery (the host's MediaStore), serving images that the test made. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * The list is static, so rows added by photo() and by insert are seen by the instance that
         * Robolectric creates. setUp clears it before each test.
         */
        static final List<Map<String, Object>> rows = new ArrayList<>();

        static Uri add(String bucket, File file, String title) {
            Map<String, Object> row = new HashMap<>();
            // The _id is the 1-based position in the list, and the returned Uri ends in the same
            // number; for example, the first photo gets id 1.
            row.put("_id", rows.size() + 1);
            row.put("bucket_display_name", bucket);
            row.put("_data", file.getPath());
            row.put("title", title);
            rows.add(row);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the requested columns are filled, in the order asked. A column that a row lacks
            // comes back as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows come out last added first, whatever sort order is passed. The selection and its
            // arguments are ignored.
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] values = new Object[projection.length];
                for (int j = 0; j < projection.length; j++) values[j] = rows.get(i).get(projection[j]);
                cursor.addRow(values);
            }
            return cursor;
        }

        /** Keeps an inserted image in a file, written and read through the resolver's streams. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserted images go into a Pictures folder on external storage. If a plain file
            // already has that name, the folder cannot be made and opening the output stream
            // fails; the shape failure test depends on this.
            File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
            dir.mkdirs();
            // The file is named by the row count before the row is added, so the first insert
            // writes inserted0.jpg while its row gets id 1.
            File file = new File(dir, "inserted" + rows.size() + ".jpg");
            // The display name passed in the values becomes the row's title, which the shape test
            // reads back.
            Uri item = add("Pictures", file, values.getAsString("_display_name"));
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // ShadowContentResolver serves openOutputStream and openInputStream for this Uri from
            // these suppliers. A supplier yields null when its file cannot be opened.
            resolver.registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            resolver.registerInputStreamSupplier(item, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            return item;
        }

        /** The media scanner: a file handed to another app (the camera) gets a content Uri. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Returns the Uri that the next added row would get, one past the current row count.
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size() + 1));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report one changed row and deletes report none, whatever the arguments.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Storage and camera permissions are granted, so every flow reaches its screens with no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Rows are cleared before the provider is registered, so each test starts with an empty
        // gallery. The authority media is the one that MediaStore Uris use.
        FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // These Share flags, the crop field and the sticker list are static, and would otherwise
        // carry the previous test's state into this one.
        Share.insideGallery = false;
        Share.isStickerfrom = false;
        Share.isStickerfromHome = false;
        Share.aviary_image_uri = null;
        StickerView.mStickers.clear();
    }

    /** A 400x200 photo in the gallery's "Camera" album: left half red, right half blue. */
    static File photo(String name) throws IOException {
        // A red left half and a blue right half let a crop be checked by the colour at each of its
        // edges.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 200, paint);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Listed under the Camera bucket, with the file name as its title.
        FakeMediaStore.add("Camera", file, name);
        return file;
    }

    static void waitFor(String what, BooleanSupplier done) {
        // Runs up to 500 rounds of running the main looper for 10 ms and sleeping for 10 ms, which
        // is about five seconds of real time, and stops early once the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                // The sleep lets work on other threads make progress between looper runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails with a message
        // naming what was awaited.
        assertTrue("waiting for " + what, done.getAsBoolean());
    }

    /** Opens the crop screen started by from, and waits until it shows its image. */
    static CropActivity cropScreen(Activity from) {
        // Built from the activity that from started last, which must be the crop screen.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // The image arrives some time after setup, so the test waits until the view holds a
        // bitmap.
        waitFor("the image on the crop screen", () -> view.getImageBitmap() != null);
        return crop;
    }

    /** Done on the crop screen; waits for the crop to be handed on. */
    static Bitmap done(CropActivity crop) {
        // Cleared first, so the wait below sees only the bitmap that the Done button produces; the
        // crop is passed on through this static field.
        Share.aviary_image_uri = null;
        crop.findViewById(R.id.buttonDone).performClick();
        waitFor("the crop", () -> Share.aviary_image_uri != null);
        return Share.aviary_image_uri;
    }

    /** Picker → first album → first photo: returns the album screen, which started the crop screen. */
    static AlbumImagesActivity pickFirstPhoto(PhotoPickupActivity picker) {
        RecyclerView albums = picker.findViewById(R.id.rcv_album);
        // The album list fills only after the scan, so the test waits for a first row.
        waitFor("the album list", () -> albums.getChildCount() > 0);
        // With one photo added, the first album is the only one.
        albums.getChildAt(0).performClick();
        AlbumImagesActivity album = Robolectric.buildActivity(AlbumImagesActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        RecyclerView photos = album.findViewById(R.id.rcv_album_images);
        waitFor("the album's photos", () -> photos.getChildCount() > 0);
        // This tap on the first photo is what should start the crop screen from the album screen.
        photos.getChildAt(0).performClick();
        return album;
    }

    static TattooMyPhotoEditActivity editor(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must name the editor before the editor is built from it.
        assertEquals(TattooMyPhotoEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TattooMyPhotoEditActivity.class, intent).setup().get();
    }

    static Bitmap background() {
        // iv_main is a static field of the editor, so the background can be read without the
        // editor instance.
        return ((BitmapDrawable) TattooMyPhotoEditActivity.iv_main.getDrawable()).getBitmap();
    }

    @Test
    public void galleryPhotoCroppedSquareBecomesTheEditorBackground() throws IOException {
        photo("photo.png");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The gallery card opens a choice dialog, and the dialog's gallery option starts the
        // picker.
        menu.findViewById(R.id.cv_gallery).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.ca_iv_gallery).performClick();

        PhotoPickupActivity picker = Robolectric.buildActivity(PhotoPickupActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        AlbumImagesActivity album = pickFirstPhoto(picker);
        CropActivity crop = cropScreen(album);
        // The 1:1 button fixes the crop frame to a square before Done is pressed.
        crop.findViewById(R.id.button1_1).performClick();
        Bitmap cropped = done(crop);

        // The crop must be square. Red at its left edge and blue at its right edge show that it
        // spans both halves of the 400x200 photo.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(1, cropped.getHeight() / 2));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 2, cropped.getHeight() / 2));
        // The picker and album screens must both be finishing once the crop is done.
        assertTrue(picker.isFinishing() && album.isFinishing());
        TattooMyPhotoEditActivity editor = editor(crop);
        assertTrue(crop.isFinishing());
        // The editor must show the very bitmap that the crop handed on, the same object rather
        // than an equal one.
        assertSame(cropped, background());
        assertTrue(Share.isImageset);
        // A copy of the crop is written to a file named cropped in the cache folder at some later
        // moment. The test waits for that file to be non-empty and then checks that its width
        // matches.
        waitFor("the saved crop", () -> new File(crop.getCacheDir(), "cropped").length() > 0);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(crop.getCacheDir(), "cropped")));
        assertEquals(cropped.getWidth(), saved.getWidth());
    }

    @Test
    public void theAlbumsShownAgainAfterThePickerViewIsRebuiltHoldEachPhotoOnce() throws IOException {
        photo("photo.png");
        PhotoPickupActivity picker = Robolectric.buildActivity(PhotoPickupActivity.class).setup().get();
        // The picker shows a dialog during its scan; once the latest dialog is hidden, the scan
        // has ended.
        waitFor("the scan", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Leaving the album list and coming back to it, as a back stack does, rebuilds its view.
        FragmentManager manager = picker.getSupportFragmentManager();
        Fragment albums = manager.findFragmentById(R.id.container);
        // commitNow applies each step at once, so the fragment's view is torn down and built again
        // before the next wait.
        manager.beginTransaction().detach(albums).commitNow();
        manager.beginTransaction().attach(albums).commitNow();
        waitFor("the second scan", () -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = picker.findViewById(R.id.rcv_album);
        waitFor("the album list", () -> list.getChildCount() > 0);
        // One photo must still give one album after two scans, and that album must pass exactly
        // one image in its image_list extra.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(1, shadowOf(picker).getNextStartedActivity().getStringArrayListExtra("image_list").size());
    }

    @Test
    public void cameraChooserResultOpensTheCropOnThatImage() throws IOException {
        Uri picked = Uri.fromFile(photo("camera.png"));
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_gallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ca_iv_camera).performClick();

        // The camera option starts a chooser for a result, with request code 234.
        ShadowActivity.IntentForResult chooser = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(234, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The result is delivered to the menu as if the photo's file Uri had been picked in the
        // chooser.
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The returned Uri is kept in Share.image_uri. The crop screen then shows that photo,
        // which is red at its top-left pixel.
        assertEquals(picked, Share.image_uri);
        CropActivity crop = cropScreen(menu);
        assertEquals(Color.RED, ((CropImageView) crop.findViewById(R.id.cropImageView)).getImageBitmap().getPixel(1, 1));
    }

    /** Main menu → Shape → a tap on the first shape. */
    private SelectShapeActivity tapFirstShape() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_shape).performClick();
        SelectShapeActivity shapes = Robolectric.buildActivity(SelectShapeActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView grid = shapes.findViewById(R.id.rv_shape);
        waitFor("the shapes", () -> grid.getChildCount() > 0);
        // The tap goes to the image inside the first cell, not to the cell itself.
        grid.getChildAt(0).findViewById(R.id.iv_shape_item).performClick();
        return shapes;
    }

    @Test
    public void shapeCroppedBecomesTheEditorBackgroundAndIsAddedToTheGallery() throws IOException {
        SelectShapeActivity shapes = tapFirstShape();

        // A tap on a shape inserts exactly one image into the gallery, titled Title, before the
        // crop screen opens.
        assertEquals(1, FakeMediaStore.rows.size());
        assertEquals("Title", FakeMediaStore.rows.get(0).get("title"));
        CropActivity crop = cropScreen(shapes);
        Bitmap shown = ((CropImageView) crop.findViewById(R.id.cropImageView)).getImageBitmap();
        Bitmap cropped = done(crop);

        // With no ratio chosen, Done must give a crop the same size as the bitmap shown on the
        // crop screen.
        assertEquals(shown.getWidth(), cropped.getWidth());
        assertEquals(shown.getHeight(), cropped.getHeight());
        assertTrue(shapes.isFinishing());
        // The helper asserts that the crop screen started the editor.
        editor(crop);
        assertSame(cropped, background());
    }

    @Test
    public void shapeTapWhenTheGalleryCannotStoreItsCopyStaysOnTheShapes() throws IOException {
        // A file where the gallery's folder should be: the copy of the shape cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures").createNewFile());
        SelectShapeActivity shapes = tapFirstShape();

        // When the copy cannot be stored, nothing is started and the shape screen stays open.
        assertNull(shadowOf(shapes).getNextStartedActivity());
        assertFalse(shapes.isFinishing());
    }

    @Test
    public void replacingTheBackgroundInsideTheEditorKeepsTheStickers() throws IOException {
        photo("photo.png");
        // A background bitmap is placed in the static crop field before the editor is built.
        Share.aviary_image_uri = Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888);
        ActivityController<TattooMyPhotoEditActivity> controller =
                Robolectric.buildActivity(TattooMyPhotoEditActivity.class).setup();
        TattooMyPhotoEditActivity editor = controller.get();
        // The sticker to add is passed through Share.cap_sticker. onActivityResult with code 444
        // must add it, leaving one sticker.
        Share.cap_sticker = new DrawableSticker(new ColorDrawable(Color.GREEN));
        editor.onActivityResult(444, Activity.RESULT_OK, null);
        assertEquals(1, TattooMyPhotoEditActivity.mStickerView.getStickerSize());

        editor.findViewById(R.id.cl_gallery).performClick();
        // Pausing and stopping the editor puts it where it would be behind the picker.
        controller.pause().stop();
        PhotoPickupActivity picker = Robolectric.buildActivity(PhotoPickupActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        AlbumImagesActivity album = pickFirstPhoto(picker);
        CropActivity crop = cropScreen(album);
        Bitmap cropped = done(crop);

        assertTrue(crop.isFinishing() && picker.isFinishing() && album.isFinishing());
        // The crop screen starts no new editor, because the flow returns to the editor that is
        // already open.
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
        // The same editor instance, restarted and resumed, must show the new crop and still hold
        // its one sticker.
        controller.restart().resume();
        assertSame(cropped, background());
        assertEquals(1, TattooMyPhotoEditActivity.mStickerView.getStickerSize());
    }
}
