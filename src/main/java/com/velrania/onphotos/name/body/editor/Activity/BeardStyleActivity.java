/*
 * Lists the files in the "beard" assets folder as a three-column grid. The names are read on an
 * AsyncTask while a non-cancelable progress dialog is shown. The screen also shows a Facebook
 * banner and an animated gift icon. Tapping the icon shows the app-wide interstitial held by
 * TattooMyPhotoApplication and attaches a listener that reloads it through loadInterstialAdFb
 * after dismissal. That method swaps in a fresh shared interstitial only when the current one is
 * not loaded. onDestroy detaches the listener from the shared ad so it no longer calls back into
 * this screen.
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
import com.velrania.onphotos.name.body.editor.Adapter.BeardAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class BeardStyleActivity extends AppCompatActivity {
    public RecyclerView beardRecyclerView;
    public ImageView backButton;
    public AdView adView;
    public BeardAdapter beardAdapter;
    /**
     * Asset file names, written on the background thread through setListString and read on the
     * main thread in onPostExecute; starts empty.
     */
    public ArrayList<String> liststring = new ArrayList<>();
    public ProgressDialog progressDialog;
    public ImageView iv_more_app;
    public ImageView iv_blast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beard_style);
        // Must run before the listener below and before loadGiftAd, because it looks up backButton
        // and iv_more_app.
        this.initView();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BeardStyleActivity.this.onBackPressed();
            }
        });
        loadGiftAd();
        // Started only after initView, since onPostExecute fills beardRecyclerView.
        new MyAsyncTask().execute(new String[0]);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
        if (TattooMyPhotoApplication.getInstance().mInterstitialAdfb != null) {
            TattooMyPhotoApplication.getInstance().mInterstitialAdfb.setAdListener(null);
        }
    }

    private void initView() {
        // The banner is created, added to banner_container and loaded before the other views are
        // looked up.
        this.adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        this.beardRecyclerView = findViewById(R.id.rv_beard);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        this.backButton = findViewById(R.id.iv_back);


    }

    private void loadGiftAd() {
        // The cast needs the drawable to be an AnimationDrawable; once started, the icon animates
        // continuously as a background.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showInterstitialfb returns true only when the shared ad was loaded and shown;
                // only then is this listener attached. It replaces the one from LoadAdsFb, so the
                // app-level reload on dismissal no longer runs for this ad.
                if (TattooMyPhotoApplication.getInstance().showInterstitialfb()) {
                    TattooMyPhotoApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // After the user closes the ad, a replacement is requested through
                            // this screen's reload path.
                            reloadInterstitialAd(BeardStyleActivity.this);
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

    public class MyAsyncTask extends AsyncTask<String, String, ArrayList<String>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BeardStyleActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // The dialog is shown only while the activity is not finishing, so it is not attached
            // to a window that is going away.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public ArrayList<String> doInBackground(String... strings) {


            try {
                // AssetManager.list returns bare file names inside "beard", not full paths. On
                // IOException, liststring keeps its previous value, empty on first use, so the
                // grid shows nothing.
                setListString(BeardStyleActivity.this, new ArrayList<String>(Arrays.asList(getApplicationContext().getAssets().list("beard"))));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.e("SIZE", "doInBackground: " + getListString(BeardStyleActivity.this).size());

            return getListString(BeardStyleActivity.this);
        }

        @Override
        public void onPostExecute(final ArrayList<String> values) {


            // Dismissed only while showing and while the activity is alive.
            if (progressDialog.isShowing() && progressDialog != null && !isFinishing()) {
                progressDialog.dismiss();
            }

            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            beardRecyclerView.setLayoutManager(gridLayoutManager);
            // Reads liststring rather than values; both hold the list set in doInBackground.
            beardAdapter = new BeardAdapter(getListString(BeardStyleActivity.this), BeardStyleActivity.this);
            beardRecyclerView.setAdapter(beardAdapter);
        }
    }

    /**
     * Static bridge that lets the anonymous listeners reach this instance's private reload method.
     */
    public static void reloadInterstitialAd(BeardStyleActivity beardStyleActivity) {

        beardStyleActivity.loadInterstialAdFb();
    }

    /**
     * Acts only when the shared ad is not loaded. It first detaches and drops the old ad, then
     * LoadAdsFb creates a new one and starts loading it. It then replaces LoadAdsFb's listener
     * with one that calls back here after a dismissal or an error. A loaded ad is left untouched.
     */
    private void loadInterstialAdFb() {
        if (!TattooMyPhotoApplication.getInstance().mInterstitialAdfb.isAdLoaded()) {
            TattooMyPhotoApplication.getInstance().mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.getInstance().mInterstitialAdfb=null;
            TattooMyPhotoApplication.getInstance().LoadAdsFb();
            TattooMyPhotoApplication.getInstance().mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd(BeardStyleActivity.this);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd(BeardStyleActivity.this);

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

            });
        }
    }

    /**
     * Stores the list on the given instance and returns it unchanged.
     */
    public static ArrayList setListString(BeardStyleActivity beardStyleActivity, ArrayList liststring) {
        beardStyleActivity.liststring = liststring;
        return liststring;
    }

    public static ArrayList getListString(BeardStyleActivity beardStyleActivity) {
        return beardStyleActivity.liststring;
    }
}
