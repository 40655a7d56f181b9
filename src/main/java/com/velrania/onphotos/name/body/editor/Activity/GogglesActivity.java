/*
 * Builds the goggles picker. onCreate inflates the shared cap layout, and initView looks up the
 * views and starts the banner. loadGiftAd then wires the gift icon, and MyAsyncTask reads the
 * asset names off the main thread behind a modal dialog and fills the grid. The interstitial is
 * not owned here: it lives in TattooMyPhotoApplication.singleton.mInterstitialAdfb, and the
 * listeners this screen sets on it call back into this instance until onDestroy clears them.
 * initView must run before everything else in onCreate, because the later steps use the views it
 * assigns.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.velrania.onphotos.name.body.editor.Adapter.GogglesAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files of the "goggles" asset folder in a three-column grid, under a banner ad and an
 * animated icon that can show an interstitial. It shares the cap screen's layout, which holds the
 * same views.
 */
public class GogglesActivity extends AppCompatActivity {
    /**
     * Created in onPostExecute once the asset names are read, and null until then.
     */
    public GogglesAdapter gogglesAdapter;
    public ImageView backButton;

    public ImageView iv_blast;

    public ImageView iv_more_app;

    /**
     * Names under the "goggles" assets folder. doInBackground replaces the list, and an
     * IOException leaves this initial empty list in place.
     */
    public ArrayList<String> liststring = new ArrayList<>();

    public RecyclerView recyclerView;

    /**
     * Created anew by each MyAsyncTask run in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;


    public AdView adView;

    /**
     * onPreExecute and onPostExecute run on the main thread around the background asset listing,
     * so the dialog covers the whole read.
     */
    public class MyAsyncTask extends AsyncTask<String, String, ArrayList<String>> {

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GogglesActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // A finishing screen has no window left to show the dialog in, so the dialog is
            // skipped then.
            if (!GogglesActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }

        public ArrayList<String> doInBackground(String... strArr) {
            try {
                // Arrays.asList gives a fixed-size view, so the names are copied into a resizable
                // ArrayList before they replace the field.
                GogglesActivity.this.liststring = new ArrayList<>(Arrays.asList(GogglesActivity.this.getApplicationContext().getAssets().list("goggles")));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("SIZE", "doInBackground: " + GogglesActivity.this.liststring.size());
            return GogglesActivity.this.liststring;
        }

        @Override
        public void onPostExecute(ArrayList<String> arrayList) {
            if (progressDialog.isShowing() && progressDialog != null && !GogglesActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            // The grid gets its layout manager and adapter only here, so it stays empty while the
            // names are read.
            RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(GogglesActivity.this.getApplicationContext(), 3);
            GogglesActivity.this.recyclerView.setLayoutManager(gridLayoutManager);
            // Passes the field, which is the same list doInBackground returned as arrayList.
            GogglesActivity.this.gogglesAdapter = new GogglesAdapter(GogglesActivity.this.liststring, GogglesActivity.this);
            GogglesActivity.this.recyclerView.setAdapter(GogglesActivity.this.gogglesAdapter);
        }
    }

    /**
     * Adds a 50 dp high banner to banner_container and requests its ad, then looks up the views
     * that onCreate, loadGiftAd and onPostExecute use.
     */
    private void initView() {
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        this.recyclerView = findViewById(R.id.rv_cap);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast =  findViewById(R.id.iv_blast);
        this.backButton = findViewById(R.id.iv_back);
    }

    /**
     * Starts the icon's frame animation. A tap asks the application to show the shared
     * interstitial.
     */
    private void loadGiftAd() {
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();

        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is attached only when showInterstitialfb returns true.
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
                    // Replaces any listener the shared ad held. From now on, dismissing the ad
                    // starts a reload for this screen, while errors are ignored.
                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            reloadInterstitialAd(GogglesActivity.this);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.e("TAG", "--> onAdLoaded");

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.e("TAG", "--> onAdClicked");

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.e("TAG", "--> onLoggingImpression");

                        }
                    });
                }

            }
        });

    }

    /**
     * Static entry the ad listeners use to reach the given screen's loadInterstialAdFb.
     */
    public static void reloadInterstitialAd(GogglesActivity gogglesActivity) {
        gogglesActivity.loadInterstialAdFb();
    }

    // Replaces an interstitial that has not loaded with a fresh one
    private void loadInterstialAdFb() {
        // An ad that has loaded is kept as it is; only an unloaded one is dropped and rebuilt.
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            // Clears the old ad's listener first, so the dropped ad cannot call back into this
            // screen.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;
            TattooMyPhotoApplication.singleton.LoadAdsFb();
            // LoadAdsFb must leave a new interstitial in the field, because this line calls
            // setAdListener on it right after the field was nulled.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Each load error starts another replacement, so failed loads keep retrying
                    // while the ad stays unloaded.
                    reloadInterstitialAd(GogglesActivity.this);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd(GogglesActivity.this);
                }
            });
        }
    }


    /**
     * Goes through the dispatcher, so registered back callbacks run first. With none registered,
     * the dispatcher falls back to the default back handling.
     */
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cap);
        initView();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GogglesActivity.this.onBackPressed();
            }
        });
        loadGiftAd();
        // The empty argument array is fine because doInBackground ignores its parameters. The task
        // starts after initView because onPostExecute writes to recyclerView.
        new MyAsyncTask().execute(new String[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is null only if onCreate never reached initView.
        if (adView != null) {
            adView.destroy();
        }
        // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }
    }

    public void onResume() {
        super.onResume();
    }
}
