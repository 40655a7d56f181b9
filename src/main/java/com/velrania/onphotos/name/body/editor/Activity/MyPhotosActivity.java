/*
 * Lists the PNG creations in a three-column grid and opens the full-screen viewer for the one
 * tapped. The static loadMyPhotos rebuilds the shared list Share.al_my_photos_photo, newest first.
 * onResume reloads that list, shows or hides the empty placeholder and gives the grid a new
 * adapter over the same list. A tap stores its position in Share.my_photos_position1 before
 * starting the viewer, so that index matches the order of the freshly loaded list.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Adapter.MyPhotosAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * "My creations": the PNGs saved under Share.FULL_IMAGE_PATH, newest first, in a three-column
 * grid. A tap opens FullScreenImageActivity at that picture.
 */
public class MyPhotosActivity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView rv_my_photos;
    public LinearLayout iv_no_photo;
    public MyPhotosAdapter myPhotosAdapter;

    /**
     * Fills Share.al_my_photos_photo with the PNG files under Share.FULL_IMAGE_PATH, newest first.
     * A missing folder gives an empty list.
     */
    public static void loadMyPhotos() {
        // Clearing first means repeated calls rebuild the list instead of adding duplicates.
        Share.al_my_photos_photo.clear();
        // listFiles returns null when the path does not exist, is not a directory or cannot be
        // read, which the check below turns into an empty list.
        File[] files = new File(Share.FULL_IMAGE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                // Lowercasing the name lets "A.PNG" match as well; folders and other extensions
                // are skipped.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                    Share.al_my_photos_photo.add(file);
                }
            }
        }
        // Sorts by modification time, descending: for files stamped 100 and 200, compare(100-file,
        // 200-file) returns Long.compare(200, 100) = 1, so the 200 file comes first; Long.compare
        // also avoids the overflow of subtracting longs.
        Collections.sort(Share.al_my_photos_photo, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);

        backButton = findViewById(R.id.iv_back);
        rv_my_photos = findViewById(R.id.rv_my_photos);
        iv_no_photo = findViewById(R.id.iv_no_photo);
        rv_my_photos.setLayoutManager(new GridLayoutManager(this, 3));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, so a picture deleted in the viewer leaves the grid too.
        loadMyPhotos();
        // Only the placeholder changes; the grid stays in the layout, empty.
        iv_no_photo.setVisibility(Share.al_my_photos_photo.isEmpty() ? View.VISIBLE : View.GONE);
        myPhotosAdapter = new MyPhotosAdapter(this, Share.al_my_photos_photo, new MyPhotosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The intent carries no extras, so the chosen index is passed through the shared
                // static field, set before the viewer starts.
                Share.my_photos_position1 = position;
                startActivity(new Intent(MyPhotosActivity.this, FullScreenImageActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        rv_my_photos.setAdapter(myPhotosAdapter);
    }
}
