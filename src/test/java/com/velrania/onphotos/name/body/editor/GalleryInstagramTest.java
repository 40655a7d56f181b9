/*
 * Robolectric test of the gallery's media list. GalleryActivity reads a JSON list from the local
 * file named by the instagram_media_url string resource and shows one grid cell per entry in data.
 * Clicking a cell puts that entry's standard_resolution URL into Share.image_uri, starts
 * CropActivity and finishes the gallery.
 */
package com.velrania.onphotos.name.body.editor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.velrania.onphotos.name.body.editor.Activity.CropActivity;
import com.velrania.onphotos.name.body.editor.Activity.GalleryActivity;
import com.velrania.onphotos.name.body.editor.Share.Share;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryInstagramTest {

    /** The local JSON file the media-list setting points at. */
    File mediaList = new File(URI.create(RuntimeEnvironment.getApplication().getString(R.string.instagram_media_url)));

    /**
     * The list file is deleted after each test so no later test reads it.
     */
    @After
    public void removeMediaList() {
        mediaList.delete();
    }

    @Test
    public void pickingTheSecondPictureSendsItsStandardUrlToTheCropScreen() throws Exception {
        // Two entries, each with a low and a standard URL, so the test can tell which size and
        // which position the click passes on.
        Files.write(mediaList.toPath(), ("{\"data\":["
                + "{\"images\":{\"low_resolution\":{\"url\":\"file:///tmp/low1.jpg\"},\"standard_resolution\":{\"url\":\"file:///tmp/std1.jpg\"}}},"
                + "{\"images\":{\"low_resolution\":{\"url\":\"file:///tmp/low2.jpg\"},\"standard_resolution\":{\"url\":\"file:///tmp/std2.jpg\"}}}"
                + "]}").getBytes(StandardCharsets.UTF_8));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rv_instagram);
        // The list loads off the main thread: up to 300 rounds, each advancing the looper 20 ms
        // and sleeping 10 ms, until position 1 has a bound cell.
        for (int i = 0; i < 300 && grid.findViewHolderForAdapterPosition(1) == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        // The second entry's standard URL, not its low one, is passed to the crop screen.
        assertEquals(Uri.parse("file:///tmp/std2.jpg"), Share.image_uri);
        assertTrue(gallery.isFinishing());
    }
}
