/*
 * Shows one saved picture per page and keeps the favourite mark, the database and the shared list
 * in step with the user's actions. onCreate wires the buttons and the page listener before
 * showPhotos builds the pager. Page changes, favourite taps and deletions all end in
 * showFavourite, which asks DBAdapter about the file on screen. A deletion removes the file, its
 * favourite row and its list entry before showPhotos rebuilds the pager at the same index.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrania.onphotos.name.body.editor.Adapter.CustomPagerAdapter;
import com.velrania.onphotos.name.body.editor.Databse.DBAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.io.File;

/**
 * Pages through the saved creations in Share.al_my_photos_photo (newest first), starting at
 * Share.my_photos_position1. Opened right after a save (extra "avairy") it reads the folder again
 * and starts at the newest picture, the one just saved. The picture shown can be marked as a
 * favourite (the Favourite_Images table), shared or deleted.
 */
public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView tv_favourite, tv_share, tv_delete;
    public ViewPager viewPager;
    public CustomPagerAdapter adapter;
    public DBAdapter dbAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_image);

        backButton = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.vp_pager);
        tv_favourite = findViewById(R.id.tv_favourite);
        tv_share = findViewById(R.id.tv_share);
        tv_delete = findViewById(R.id.tv_delete);
        backButton.setOnClickListener(this);
        tv_favourite.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        dbAdapter = new DBAdapter(this);

        // The folder is read again before the position is reset and before showPhotos runs, so the
        // pager starts on the freshly saved picture.
        if (getIntent().hasExtra("avairy")) {
            MyPhotosActivity.loadMyPhotos();
            Share.my_photos_position1 = 0;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFavourite();
            }
        });
        showPhotos(Share.my_photos_position1);
    }

    /**
     * Shows the list from the given page on, or closes the screen when no picture is left.
     */
    private void showPhotos(int position) {
        // This check comes before setCurrentItem, where an empty list would give size() - 1 = -1.
        if (Share.al_my_photos_photo.isEmpty()) {
            finish();
            return;
        }
        adapter = new CustomPagerAdapter(this, Share.al_my_photos_photo);
        viewPager.setAdapter(adapter);
        // The clamp keeps the page in range. For example, after the last of three pictures (index
        // 2) is deleted, two remain, and min(2, 1) opens index 1, the new last picture.
        viewPager.setCurrentItem(Math.min(position, Share.al_my_photos_photo.size() - 1), false);
        // The mark is refreshed directly, because setting the first page of a new adapter may not
        // fire onPageSelected.
        showFavourite();
    }

    private File currentPhoto() {
        return Share.al_my_photos_photo.get(viewPager.getCurrentItem());
    }

    private boolean isFavourite(File photo) {
        // A picture counts as a favourite only when the value DBAdapter returns for the path
        // equals the path itself. Any other result, null included, means it is not a favourite.
        return photo.getAbsolutePath().equals(dbAdapter.getSingleFavData(photo.getAbsolutePath()));
    }

    /**
     * A favourite shows its mark at full strength, any other picture dimmed.
     */
    private void showFavourite() {
        tv_favourite.setAlpha(isFavourite(currentPhoto()) ? 1.0F : 0.5F);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_favourite) {
            File photo = currentPhoto();
            if (isFavourite(photo)) {
                dbAdapter.deleteDrawDetails(photo.getAbsolutePath());
            } else {
                // The row stores the file's URI string as bytes, keyed by its absolute path.
                dbAdapter.saveMessageData(Uri.fromFile(photo).toString().getBytes(), photo.getAbsolutePath());
            }
            showFavourite();
        } else if (id == R.id.tv_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentPhoto()));
            startActivity(Intent.createChooser(intent, "choose one"));
        } else if (id == R.id.tv_delete) {
            new AlertDialog.Builder(this)
                    .setMessage("Delete this picture?")
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The index is read before the removal, so showPhotos reopens at the
                            // same slot, which now holds the next picture.
                            int position = viewPager.getCurrentItem();
                            File photo = currentPhoto();
                            photo.delete();
                            dbAdapter.deleteDrawDetails(photo.getAbsolutePath());
                            // This removes the entry by index, so the list matches the pager
                            // before it is rebuilt.
                            Share.al_my_photos_photo.remove(position);
                            showPhotos(position);
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }
}
