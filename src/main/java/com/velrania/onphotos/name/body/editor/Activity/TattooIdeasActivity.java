/*
 * Shows a two-column grid of the image files listed under the app's "ideas" assets folder, with a
 * banner ad below it and an animated button that shows the app-wide interstitial ad. onCreate
 * finds the views and starts the banner, wires the back button, then starts a background task that
 * lists the asset names behind a progress dialog the user cannot cancel. When that task finishes,
 * the dialog closes and the grid adapter is built from the list, which is also stored in the
 * static Share.mIdeasList field. The interstitial lives on the application singleton, so this
 * screen only attaches listeners to it, and onDestroy releases the banner, the dialog and the
 * static activity handle.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.app.Activity;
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
import com.velrania.onphotos.name.body.editor.Adapter.IdeasAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class TattooIdeasActivity extends AppCompatActivity {


    /**
     * Asset file names from "ideas"; the background task replaces the whole list, and it stays
     * empty if listing the folder throws.
     */
    public ArrayList<String> mImageIdeas=new ArrayList<>();
    public ImageView backButton;
    public RecyclerView ideasList;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at this instance, so a newer instance's handle is kept.
     */
    public static Activity activity;
    public IdeasAdapter ideasAdapter;
    public ProgressDialog progressDialog;
    public AdView adView;
    public ImageView iv_more_app,iv_blast;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo_ideas);


        activity=this;
        // initViews must run first, because initListener and loadGiftAd use backButton and
        // iv_more_app, which are only assigned there.
        initViews();
        initListener();
        initAction();
        loadGiftAd();
    }


    private void initAction() {

        // A fresh task is made for each call because an AsyncTask instance can be executed only
        // once.
        new MyAsyncTask().execute();

    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



    }

    private void initViews() {
        // The banner is built in code rather than in the layout, added to banner_container and
        // loaded at once; onDestroy destroys it.
        adView=new AdView(TattooIdeasActivity.this,getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        backButton = findViewById(R.id.iv_back);
        ideasList = findViewById(R.id.rv_ideas);
        iv_more_app = findViewById (R.id.iv_more_app);
        iv_blast = findViewById (R.id.iv_blast);



    }


    @Override
    public void onBackPressed() {
        // Hands the back press to the dispatcher, so registered callbacks run first and the
        // default finishes the activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Lists the assets off the UI thread; only the result type of the generic parameters is used.
     */
    public class MyAsyncTask extends AsyncTask<String,String, ArrayList<String>>
    {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A new dialog for each run, kept in the activity field so that onPostExecute or
            // onDestroy can dismiss it.
            progressDialog = new ProgressDialog(TattooIdeasActivity.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            // Skips showing when the activity is already finishing, since its window may be going
            // away.
            if(!isFinishing())
                progressDialog.show();
        }

        @Override
        public ArrayList<String> doInBackground(String... strings) {
            try {
                // AssetManager.list returns bare names, so an asset at ideas/a.png yields "a.png",
                // and the adapter receives names without the folder.
                mImageIdeas = new ArrayList<>(Arrays.asList(getApplicationContext().getAssets().list("ideas")));

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("SIZE", "doInBackground: "+mImageIdeas );
            Log.e("SIZE", "doInBackground: "+mImageIdeas.size() );
            // Publishes the list through a static field, written here on the background thread
            // before onPostExecute runs.
            Share.mIdeasList = mImageIdeas;
            return mImageIdeas;

        }

        @Override
        public void onPostExecute(ArrayList<String> mImageIdeas) {

            // The dialog is left open while the activity is finishing; onDestroy dismisses it in
            // that case.
            if (progressDialog.isShowing() && progressDialog != null) {
                if(!isFinishing())
                    progressDialog.dismiss();

            }

            // Two columns, so seven names give four rows and the last row holds one cell.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
            ideasList.setLayoutManager(gridLayoutManager);

            // The activity field is the same list object that doInBackground returned, so this
            // matches the parameter.
            ideasAdapter = new IdeasAdapter(TattooIdeasActivity.this,TattooIdeasActivity.this.mImageIdeas);
            ideasList.setAdapter(ideasAdapter);


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();

        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (activity == this) {
            activity = null;
        }
        // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }

    }

    private void loadGiftAd(){
        // Sets the animation-list drawable as the background and starts it, so the gift button
        // keeps cycling frames; the cast depends on that drawable being an animation list.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable frameAnimation = (AnimationDrawable) iv_more_app.getBackground();
        frameAnimation.start();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached only when showInterstitialfb returns true.
                // Dismissing the ad starts a replacement load.
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()){
                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(
                           new InterstitialAdListener() {
                               @Override
                               public void onInterstitialDisplayed(Ad ad) {
                                   Log.e("TAG", "--> onInterstitialDisplayed");
                               }

                               @Override
                               public void onInterstitialDismissed(Ad ad) {
                                   // After the user closes the ad, a replacement is prepared, but
                                   // only when the current ad reports that it is not loaded.
                                   loadInterstialAdFb();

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
                           }
                    );
                }
            }
        });
    }

    // Replaces the shared interstitial with a fresh one when the current one is not loaded.
    private void loadInterstialAdFb(){
        // A still-loaded ad is kept; otherwise the old ad loses its listener and reference, and
        // the next statements rely on LoadAdsFb having put a new ad in mInterstitialAdfb.
        if(!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()){
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb=null;
            TattooMyPhotoApplication.singleton.LoadAdsFb();
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Each load error starts another replace-and-load cycle right away, with no
                    // delay between attempts.
                    loadInterstialAdFb();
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
                    // Dismissing the replacement ad repeats the same check, so a used ad is
                    // swapped for a new one.
                    loadInterstialAdFb();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground starts a load only when the singleton reports that no
        // interstitial is loaded.
        if(!TattooMyPhotoApplication.singleton.isLoadedfb()){
            TattooMyPhotoApplication.singleton.LoadAdsFb();
        }
    }
}
