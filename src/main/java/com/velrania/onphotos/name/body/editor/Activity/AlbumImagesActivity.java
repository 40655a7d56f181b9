/*
 * Shows the images whose paths arrive in the "image_list" intent extra as a three-column grid,
 * titled with the "album_name" extra, with a Facebook banner ad below. The whole screen is built
 * only when Share.RestartAppForOnlyStorage returns true. onCreate sets the toolbar, stores itself
 * in the static activity field, then lets initView wire the views. The share icon and the
 * remove-ads icon both open the same plain-text share chooser carrying the Play Store link.
 * onResume then fixes the final visibility of those two icons.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrania.onphotos.name.body.editor.Adapter.PhoneAlbumImagesAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.util.ArrayList;

public class AlbumImagesActivity extends AppCompatActivity {

    /**
     * Static handles to the latest created instance and its views; a second instance overwrites
     * them.
     */
    public static AlbumImagesActivity activity;
    public static ImageView ic_share;
    public static ImageView iv_remove_Ads;
    public static Boolean is_closed = true;
    public AdView adView;
    public PhoneAlbumImagesAdapter albumAdapter;
    public GridLayoutManager gridLayoutManager;
    public FirebaseAnalytics mFirebaseAnalytics;
    public RecyclerView rcv_album_images;
    public Animation shakeAnimation;

    private void initView() {


        ic_share = findViewById(R.id.ic_share);
        // Sends a text/plain ACTION_SEND through a chooser; any exception is swallowed, so a
        // failed launch leaves the screen as it was.
        ic_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Tattoo My Photo");
                    intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.velrania.onphotos.name.body.editor" + "\n\n");
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        rcv_album_images = findViewById(R.id.rcv_album_images);
        gridLayoutManager = new GridLayoutManager(this, 3);
        rcv_album_images.setLayoutManager(gridLayoutManager);

        // The caller supplies the path list; the adapter gets it exactly as passed, with no copy
        // or filtering here.
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("image_list");

        albumAdapter = new PhoneAlbumImagesAdapter(this, imagePaths);
        rcv_album_images.setAdapter(albumAdapter);



        iv_remove_Ads = findViewById(R.id.iv_remove_Ads);

        // The remove-ads icon is shown and shaken only when Share.isNeedToAdShow allows ads, and
        // is hidden otherwise; onResume later makes it visible again regardless.
        if (Share.isNeedToAdShow(this)) {
            iv_remove_Ads.setVisibility(View.VISIBLE);


            shakeAnimation = AnimationUtils.loadAnimation(AlbumImagesActivity.this, R.anim.shake_anim);
            // A repeat count of 0 plays the shake once.
            shakeAnimation.setRepeatCount(0);
            iv_remove_Ads.startAnimation(shakeAnimation);

        } else {
            iv_remove_Ads.setVisibility(View.GONE);
        }
    }

    private void setToolbar() {
        try {
            // If the intent carries no extras, this line throws, and the catch skips everything
            // after it. The title stays unset and the back button gets no listener.
            String albumName = getIntent().getExtras().getString("album_name");
            Toolbar toolbar = findViewById(R.id.toolbar);
            ((TextView) findViewById(R.id.tv_title_album_image)).setText(albumName);
            ImageView backButton = findViewById(R.id.iv_back);
            setSupportActionBar(toolbar);
            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AlbumImagesActivity.this.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the left_in/right_out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Takes a View so it can act as a click handler; it behaves exactly like the back key.
     */
    public void onCloseFace(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (Share.RestartAppForOnlyStorage(this)) {

            setContentView(R.layout.activity_albumimages);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            setToolbar();
            // Set before initView, so the static field points at this screen before any of its
            // listeners exist.
            activity = this;
            initView();

            // A 50dp-high Audience Network banner using the facebook_banner_ad_unit_id string,
            // placed in fl_adplaceholder and loaded right away.
            adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
            FrameLayout adContainer = findViewById(R.id.fl_adplaceholder);
            adContainer.addView(adView);
            adView.loadAd();

            // Wired here rather than in initView, which must run first to look up iv_remove_Ads.
            iv_remove_Ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("AlbumImagesActivity", "onClick: ");
                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Tattoo My Photo");
                        intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + "com.velrania.onphotos.name.body.editor" + "\n\n");
                        startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e) {
                    }
                }
            });


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView stays null when onCreate skipped the setup, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        // Clears the shared resume flag when this screen goes away, then requests finalization and
        // garbage collection.
        Share.resume_flag = false;
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and overrides initView's choice: the remove-ads icon is always
        // shown and the share icon always hidden.
        iv_remove_Ads.setVisibility(View.VISIBLE);
        ic_share.setVisibility(View.GONE);


    }
}
