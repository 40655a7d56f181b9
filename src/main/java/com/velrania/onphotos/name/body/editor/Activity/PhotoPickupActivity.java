package com.velrania.onphotos.name.body.editor.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velrania.onphotos.name.body.editor.Fragment.PhotoFragment;
import com.velrania.onphotos.name.body.editor.R;

/**
 * The photo picker: hosts PhotoFragment, the device's albums. A tapped album opens
 * AlbumImagesActivity; the crop or eraser screen reached from there finishes this one through the
 * static {@link #activity}.
 */
public class PhotoPickupActivity extends AppCompatActivity {

    /**
     * The latest created instance, set in onCreate.
     */
    public static Activity activity;
    public static Activity faceActivity;
    /**
     * Set by PhoneAlbumAdapter when an album is opened over this screen.
     */
    public static boolean is_closed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pickup);
        activity = this;
        faceActivity = this;

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, PhotoFragment.newInstance()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity == this) activity = null;
        if (faceActivity == this) faceActivity = null;
    }
}
