/*
 * Tests the saved-pictures flow under Robolectric. Pictures written into Share.FULL_IMAGE_PATH
 * must be listed newest first by MyPhotosActivity, and a tap on one must open
 * FullScreenImageActivity on that picture. Other tests cover the empty grid, the permissions the
 * menu card needs, and a viewer opened straight after a save. The save folder and the static Share
 * list are shared by every test and are emptied before each one. Each screen is built by hand from
 * the intent the previous screen started.
 */
package com.velrania.onphotos.name.body.editor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.velrania.onphotos.name.body.editor.Activity.FullScreenImageActivity;
import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Activity.MyPhotosActivity;
import com.velrania.onphotos.name.body.editor.Adapter.MyPhotosAdapter;
import com.velrania.onphotos.name.body.editor.Share.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    File folder = new File(Share.FULL_IMAGE_PATH);

    @Before
    public void emptyTheSaveFolder() {
        // listFiles returns null when the folder does not exist yet, so the null check covers a
        // run with no saves at all.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // Share keeps the photo list in a static field, which would otherwise carry over entries
        // from the previous test.
        Share.al_my_photos_photo.clear();
    }

    /** Writes a one-colour PNG as the editor's and the draw screen's saves do. */
    File savePng(String name, int color, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A later save gets both a larger name and a larger modification time, here 100 000 ms
        // apart. The newest-first order therefore holds whichever of the two the list sorts by.
        file.setLastModified(modified);
        return file;
    }

    static File shownFile(FullScreenImageActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.vp_pager);
        // The pager's current page indexes the viewer adapter's file list, which gives the file on
        // screen.
        return viewer.adapter.al_image.get(pager.getCurrentItem());
    }

    @Test
    public void savedPicturesAreListedNewestFirstAndATapOpensTheViewerThere() throws Exception {
        File older = savePng("20240101_100000.png", Color.RED, 1_700_000_000_000L);
        File newer = savePng("20240102_100000.png", Color.BLUE, 1_700_000_100_000L);
        Application app = RuntimeEnvironment.getApplication();
        // All three permissions are granted, so no permission request comes between the card tap
        // and the started activity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_creation).performClick();
        // Robolectric does not start the next activity itself. The test takes the started intent
        // and builds the screen from it, so the intent's extras reach that screen.
        Intent creationsIntent = shadowOf(menu).getNextStartedActivity();
        MyPhotosActivity creations = Robolectric.buildActivity(MyPhotosActivity.class, creationsIntent).setup().get();

        RecyclerView grid = creations.findViewById(R.id.rv_my_photos);
        MyPhotosAdapter adapter = (MyPhotosAdapter) grid.getAdapter();
        // Two saves give two cells: the newer file at position 0 and the older one at position 1.
        assertEquals(2, adapter.getItemCount());
        assertEquals(newer, adapter.al_my_photos.get(0));
        assertEquals(older, adapter.al_my_photos.get(1));

        // Running the main looper for 100 ms lets the RecyclerView lay out its cells, so a view
        // holder exists for position 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        second.itemView.performClick();

        Intent viewerIntent = shadowOf(creations).getNextStartedActivity();
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, viewerIntent).setup().get();
        // The viewer opens on the tapped position, 1, which is the older file.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_pager)).getCurrentItem());
        assertEquals(older, shownFile(viewer));

        // The favourites table comes from the database the main menu imported.
        viewer.findViewById(R.id.tv_favourite).performClick();
        // After the tap, the test expects the favourite button to be at full alpha.
        assertEquals(1.0f, viewer.findViewById(R.id.tv_favourite).getAlpha(), 0f);
    }

    @Test
    public void theCreationsCardNeedsStorageAloneNotTheCamera() {
        // Only the two storage permissions are granted, with no camera permission, and the card
        // must still start MyPhotosActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.cv_creation).performClick();
        assertEquals(MyPhotosActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoSavedPictureTheGridIsEmptyAndSaysSo() {
        // Built without an intent, with the save folder already emptied by the setup.
        MyPhotosActivity creations = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();

        assertEquals(0, ((RecyclerView) creations.findViewById(R.id.rv_my_photos)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.iv_no_photo).getVisibility());
    }

    @Test
    public void theViewerOpenedRightAfterASaveShowsTheNewFile() throws Exception {
        savePng("20240101_100000.png", Color.RED, 1_700_000_000_000L);
        // A page left over from browsing the creations earlier.
        Share.my_photos_position1 = 1;
        File saved = savePng("20240103_100000.png", Color.GREEN, 1_700_000_200_000L);

        Intent afterSave = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class);
        // The viewer is started as a save starts it, with the avairy extra set to an empty string.
        afterSave.putExtra("avairy", "");
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, afterSave).setup().get();

        // Both files are in the adapter, yet the page shown must hold the file just saved.
        assertEquals(2, viewer.adapter.getCount());
        assertEquals(saved, shownFile(viewer));
    }
}
