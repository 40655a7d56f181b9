/*
 * Robolectric tests that open the crop screen on a generated photo, press its aspect, rotate and
 * circle buttons, and check the size, orientation and transparency of each bitmap the done path
 * yields. Before each test, setUp grants storage and camera permissions and resets the static
 * gallery flag and result URI in Share, because static fields keep their values from one test to
 * the next. The helpers chain together: openCrop sets Share.image_uri and then builds the
 * activity, shown reads the bitmap the crop view displays, and crop presses one button and returns
 * what CropJobsTest.done gives back.
 */
package com.velrania.onphotos.name.body.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.isseiaoki.simplecropview.CropImageView;
import com.velrania.onphotos.name.body.editor.Activity.CropActivity;
import com.velrania.onphotos.name.body.editor.Share.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The crop screen's rules that J1, J2 and J11 rest on: aspect modes, rotation, circle, failures. */
@RunWith(RobolectricTestRunner.class)
public class CropRulesTest {

    @Before
    public void setUp() {
        // All three permissions are granted so the done path can go ahead; the permission test
        // later denies CAMERA again after this step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Share.insideGallery = false;
        Share.aviary_image_uri = null;
    }

    /** The crop screen as the camera path opens it, showing the red|blue test photo. */
    private static CropActivity openCrop() throws IOException {
        // The shared URI is set before the activity is built, so the screen built on the next line
        // starts with this photo.
        Share.image_uri = Uri.fromFile(CropJobsTest.photo("rules.png"));
        return CropJobsTest.cropScreen(Robolectric.buildActivity(CropActivity.class).setup().get());
    }

    private static Bitmap shown(CropActivity crop) {
        return ((CropImageView) crop.findViewById(R.id.cropImageView)).getImageBitmap();
    }

    /**
     * Presses one mode or aspect button and returns the bitmap that CropJobsTest.done produces for
     * the screen.
     */
    private static Bitmap crop(CropActivity crop, int button) {
        crop.findViewById(button).performClick();
        return CropJobsTest.done(crop);
    }

    @Test
    public void eachAspectButtonCropsTheLargestCentredFrameOfItsAspect() throws IOException {
        CropActivity crop = openCrop();
        // The photo size is read once, before any crop, and every case below crops the same
        // displayed photo again.
        int w = shown(crop).getWidth(), h = shown(crop).getHeight();
        // Each row holds {button, aspect width, aspect height}. Fit-image and free use the photo's
        // own w:h, so their expected frame is the whole photo, and custom is checked at 7:5.
        int[][] cases = {{R.id.button1_1, 1, 1}, {R.id.button3_4, 3, 4}, {R.id.button4_3, 4, 3}, {R.id.button9_16, 9, 16},
                {R.id.button16_9, 16, 9}, {R.id.buttonCustom, 7, 5}, {R.id.buttonFitImage, w, h}, {R.id.buttonFree, w, h}};
        for (int[] c : cases) {
            Bitmap out = crop(crop, c[0]);
            String aspect = c[1] + ":" + c[2];
            // The expected width is the smaller of the photo width and h scaled by the aspect. For
            // a photo 200 wide and 100 high at 16:9 it is min(200, 100*16/9 = 177.8), so 177.8,
            // and a 1 pixel tolerance allows for rounding.
            assertEquals(aspect, Math.min(w, h * (float) c[1] / c[2]), out.getWidth(), 1);
            // The height follows the same rule. For that 200x100 photo at 16:9 it is min(100,
            // 200*9/16 = 112.5), so the full 100.
            assertEquals(aspect, Math.min(h, w * (float) c[2] / c[1]), out.getHeight(), 1);
        }
        // These pixel reads assume the photo is wider than tall, so the square is h wide. Red at
        // its left edge and blue at its right edge show that the frame is centred across the
        // red|blue split.
        Bitmap square = crop(crop, R.id.button1_1);
        assertEquals(Color.RED, square.getPixel(1, h / 2));
        assertEquals(Color.BLUE, square.getPixel(h - 2, h / 2));
    }

    @Test
    public void rotateTurnsThePhotoBeforeItIsCropped() throws IOException {
        CropActivity crop = openCrop();
        int w = shown(crop).getWidth(), h = shown(crop).getHeight();
        crop.findViewById(R.id.buttonRotateRight).performClick();
        // After one right turn, fit-image returns h wide by w tall, with the former left half
        // (red) now on top and the blue half at the bottom.
        Bitmap right = crop(crop, R.id.buttonFitImage);
        assertEquals(h, right.getWidth());
        assertEquals(w, right.getHeight());
        assertEquals(Color.RED, right.getPixel(h / 2, 1));
        assertEquals(Color.BLUE, right.getPixel(h / 2, w - 2));

        // Two left turns after the right turn leave a net quarter turn left from the start, so the
        // blue half now sits at the top.
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = crop(crop, R.id.buttonFitImage);
        assertEquals(Color.BLUE, left.getPixel(h / 2, 1));
    }

    @Test
    public void circleCropHasTransparentCornersWhileTheCircleGuideCropsASquare() throws IOException {
        CropActivity crop = openCrop();
        Bitmap circle = crop(crop, R.id.buttonCircle);
        assertEquals(circle.getWidth(), circle.getHeight());
        // The circle crop is square, fully transparent at two opposite corners and opaque at its
        // centre.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(0, Color.alpha(circle.getPixel(circle.getWidth() - 1, circle.getHeight() - 1)));
        assertEquals(255, Color.alpha(circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2)));

        Bitmap guide = crop(crop, R.id.buttonShowCircleButCropAsSquare);
        assertEquals(guide.getWidth(), guide.getHeight());
        // The guide only shows a circle: its output is a plain square whose corner stays opaque.
        assertEquals(255, Color.alpha(guide.getPixel(0, 0)));
    }

    @Test
    public void doneWithoutCameraPermissionAsksForItAndDoesNotCrop() throws IOException {
        // CAMERA is denied before the screen opens, so pressing done meets the missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CropActivity crop = openCrop();
        crop.findViewById(R.id.buttonDone).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The screen asks with request code 23, and aviary_image_uri stays null as setUp left it,
        // so no crop result was recorded.
        assertEquals(23, shadowOf(crop).getLastRequestedPermission().requestCode);
        assertNull(Share.aviary_image_uri);
    }

    @Test
    public void doneWithAnUnreadablePhotoStaysOnTheCropScreen() throws InterruptedException {
        // This file in the cache directory is never created, so reading the photo fails.
        Share.image_uri = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.buttonDone).performClick();
        // The loop alternates looper idling and real sleeps for about 200 ms, so work done off the
        // main thread can finish and post back before the checks.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNull(Share.aviary_image_uri);
        assertNull(shadowOf(crop).getNextStartedActivity());
        // No next screen was started and no progress dialog is left open.
        assertNull(crop.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
    }
}
