/*
 * Lists the file names in the app's shapes asset folder in a two-column grid, with a banner ad and
 * an animated gift icon tied to the shared interstitial. onCreate finds the views, sets the back
 * listener, starts MyAsyncTask and sets up the gift icon. The task shows a progress dialog, reads
 * the asset names off the main thread into mImageShapes, then binds them to a ShapeAdapter on the
 * main thread. Interstitial reloading follows the same replace-and-relisten steps as the
 * draw-tattoo screen.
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
import com.velrania.onphotos.name.body.editor.Adapter.ShapeAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SelectShapeActivity extends AppCompatActivity {
  /**
   * Set in onCreate to the newest instance. onDestroy clears it only if it still points to the
   * instance being destroyed, so an older screen closing does not erase a newer one.
   */
  public static Activity activity;
  public AdView adView;
  public ImageView backImage;
  public ProgressDialog pDialog;
  public ShapeAdapter shapeAdapter;
  public RecyclerView shapeRecyclerView;
  /**
   * Starts empty, and doInBackground replaces it with the asset names; if listing fails it keeps
   * its earlier value.
   */
  public ArrayList<String> mImageShapes = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_shape);
    activity=this;

    initViews();
    initListener();
    initAction();
    loadGiftAd();

  }

  private void initAction()
  {
    // The empty argument array is never read; doInBackground takes its input from the assets.
    new MyAsyncTask().execute(new String[0]);
  }

  private void initListener()
  {
    backImage.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        onBackPressed();
      }
    });

  }

  private void initViews()
  {
    //Create the banner here:
    adView = new AdView(SelectShapeActivity.this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

    LinearLayout adContainer = findViewById(R.id.banner_container);
    adContainer.addView(adView);
    adView.loadAd();

    backImage=findViewById(R.id.iv_back);
    shapeRecyclerView=findViewById(R.id.rv_shape);
    iv_more_app = findViewById(R.id.iv_more_app);
    iv_blast = findViewById(R.id.iv_blast);
  }
  public ImageView iv_more_app;
  public ImageView iv_blast;

  private void loadGiftAd() {
    iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
    ((AnimationDrawable) iv_more_app.getBackground()).start();
    iv_more_app.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Dismissal reloads the interstitial; errors get no handling here.
        if(TattooMyPhotoApplication.singleton.showInterstitialfb()) {
          TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
              Log.e("TAG", "--> onInterstitialDisplayed");
            }

            @Override
            public void onAdLoaded(Ad ad) {
              Log.e("TAG", "--> onAdLoaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {
              Log.e("TAG", "--> onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
              Log.e("TAG", "--> onLoggingImpression");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
              reloadInterstitialAd(SelectShapeActivity.this);

            }
          });
        }
      }
    });
  }

  public static void reloadInterstitialAd(SelectShapeActivity activity) {
    activity.loadInterstialAdFb();
  }

  /*fb faceboook*/

  private void loadInterstialAdFb() {
    // Acts only when the shared ad has not loaded, and relies on LoadAdsFb storing a new ad in
    // mInterstitialAdfb before the listener is attached below.
    if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
      TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
      TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;
      TattooMyPhotoApplication.singleton.LoadAdsFb();

      //Ads Listener
      TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
          // Each error starts another reload, repeating until an ad loads or onDestroy clears the
          // listener.
          reloadInterstitialAd(SelectShapeActivity.this);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
          reloadInterstitialAd(SelectShapeActivity.this);
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Starts an ad load on each resume when the application reports none is loaded.
    if (!TattooMyPhotoApplication.singleton.isLoadedfb()) {
      TattooMyPhotoApplication.singleton.LoadAdsFb();
    }


  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adView != null) {
      adView.destroy();
    }
    if (pDialog != null && pDialog.isShowing()) {
      pDialog.dismiss();
    }
    if (activity == this) {
      activity = null;
    }
    // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
    if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
      TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
    }
  }


  public  class MyAsyncTask extends AsyncTask<String, String, ArrayList<String>> {


    @Override
    public void onPreExecute() {
      super.onPreExecute();
      // A new non-cancelable dialog per run, shown only while the activity is not finishing so it
      // is not attached to a closing window.
      pDialog = new ProgressDialog(SelectShapeActivity.this);
      pDialog.setMessage("Please wait..");
      pDialog.setCancelable(false);
      if(!isFinishing()) {

        pDialog.show();
      }

    }

    @Override
    public ArrayList<String> doInBackground(String... params) {
      try {
        // AssetManager.list returns the entry names directly under shapes, not full paths, so a
        // folder holding two files gives a two-name list. On IOException the previous list is
        // kept.
        mImageShapes = new ArrayList<>(Arrays.asList(getApplicationContext().getAssets().list("shapes")));
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Both the log and the return read the field just assigned, so the result is that same list.
      Log.e("SIZE", "doInBackground: "+getImageShapes(SelectShapeActivity.this).size());
      return getImageShapes(SelectShapeActivity.this);
    }

    @Override
    public void onPostExecute(final ArrayList<String> shapes) {

      if (pDialog.isShowing() && pDialog !=null && !SelectShapeActivity.this.isFinishing())
        pDialog.dismiss();
      // Two columns; the layout manager is set here, once the data exists, not in initViews.
      GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
      shapeRecyclerView.setLayoutManager(layoutManager);
      // The adapter receives the field, which is the same list passed in as shapes.
      shapeAdapter=new ShapeAdapter(SelectShapeActivity.this,getImageShapes(SelectShapeActivity.this));
      shapeRecyclerView.setAdapter(shapeAdapter);
    }
  }

  /**
   * Gets the m image shapes.
   *
   * @param activity the activity
   * @return the m image shapes
   */
  public static ArrayList getImageShapes(SelectShapeActivity activity)
  {
    // Returns the field itself, so callers share the list rather than a copy.
    return activity.mImageShapes;
  }

  /**
   * Sets the m image shapes.
   *
   * @param activity the activity
   * @param mImageShapes the m image shapes
   * @return the array list
   */
  public static ArrayList setImageShapes(SelectShapeActivity activity,ArrayList mImageShapes)
  {
    // An assignment yields its value, so the caller gets back the list it passed in.
    return activity.mImageShapes = mImageShapes;
  }

}
