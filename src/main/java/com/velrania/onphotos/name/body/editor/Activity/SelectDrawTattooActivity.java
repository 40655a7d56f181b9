/*
 * Shows a list of draw-tattoo entries read as JSON from a local database, with a banner ad and an
 * animated gift icon tied to a shared interstitial ad. onCreate sets up views, listeners and the
 * database adapter. Then loadDrawTattooData parses the stored JSON with Gson, rebuilds the shared
 * Share.all_list rows and binds them to a HomeAdapter, or shows the no-internet layout when
 * nothing parses. Tapping a type 1 row goes through openDrawTattooWithAd, which opens
 * DrawTattooActivity either at once or after the interstitial closes or fails. The interstitial
 * sits on the application singleton and is shared between screens, so each listener set here
 * replaces the one before it.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.velrania.onphotos.name.body.editor.Adapter.HomeAdapter;
import com.velrania.onphotos.name.body.editor.Databse.DBAdapter;
import com.velrania.onphotos.name.body.editor.Model.ImageObject;
import com.velrania.onphotos.name.body.editor.Model.common;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

public class SelectDrawTattooActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Banner created and loaded in initViews and released in onDestroy.
     */
    public AdView adView;
    public ImageView backImage;
    public HomeAdapter homeAdapter;
    public ImageView iv_blast;
    public ImageView iv_more_app;
    public LinearLayout noInternetLayout;
    /**
     * Created once by showProgressDialog and reused by every later show and hide.
     */
    public ProgressDialog mProgressDialog;
    public RecyclerView recyclerView;
    public TextView retryTextView;
    public DBAdapter dbAdapter;
    public SharedPreferences mPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews finds the views that initListener and loadGiftAd use, and
        // initAction creates dbAdapter and the layout manager before loadDrawTattooData reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_draw_tattoo);
        initViews();
        initListener();
        initAction();
        loadGiftAd();
        // loadDrawTattooData hides this dialog on both of its paths, so the show and hide stay
        // paired.
        showProgressDialog();
        loadDrawTattooData();

    }

    /**
     * Rebuilds the list from whatever JSON the database adapter returns, with no network request
     * here, so a retry rereads the same store. Visibility is reset to the list first and switched
     * to the no-internet layout only when parsing yields null.
     */
    private void loadDrawTattooData() {

        recyclerView.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);

        Gson gson = new Gson();
        // Gson returns null when the stored string is null, which leads to the no-internet branch
        // below.
        ImageObject imageObject = gson.fromJson(dbAdapter.getOfflineData(), ImageObject.class);
        Log.e("TattooHome", "loadDrawTattooData: "+imageObject );
        if (imageObject != null) {
            Share.datalist.clear();
            // Share.datalist now refers to the parsed list itself, and the rows built below read
            // from it.
            Share.datalist = imageObject.data;
            // all_list is emptied before rebuilding, so a retry does not append a second copy of
            // every row.
            if (Share.all_list.size() > 0) {
                Share.all_list.clear();
            }
            // One row is added per parsed entry, in the same order, so a row's adapter position is
            // also its index in Share.datalist; for three entries the positions are 0, 1 and 2,
            // and that index is what DrawTattooActivity receives.
            for (int i = 0; i < Share.datalist.size(); i++) {
                common row = new common();
                if (i < Share.datalist.size()) {
                    row.category = Share.datalist.get(i).category;
                    row.thumb_image = Share.datalist.get(i).thumb_image;
                    row.type = Share.datalist.get(i).type;
                    row.steps = Share.datalist.get(i).steps;
                    row.row_type = "1";
                } else {
                    row.category = "More Apps";
                    row.thumb_image = Share.datalist.get(0).thumb_image;
                    row.type = Share.datalist.get(0).type;
                    row.steps = Share.datalist.get(0).steps;
                    row.row_type = "3";
                }
                Share.all_list.add(row);
                Log.e("TattooHome", "loadDrawTattooData:1 "+ Share.all_list );
                Log.e("TattooHome", "loadDrawTattooData:1 "+ Share.all_list.size() );
            }
            // Type 1 rows open the drawing screen. Rows of any type other than 1 and 3 treat their
            // type field as a URL and open it through a browser chooser, and type 3 rows do
            // nothing on tap.
            homeAdapter = new HomeAdapter(this, Share.all_list, new HomeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    if (Share.all_list.get(position).row_type.equalsIgnoreCase("1")) {
                        openDrawTattooAtPosition(SelectDrawTattooActivity.this, position);
                    } else {
                        if (!Share.all_list.get(position).row_type.equalsIgnoreCase("3")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Share.all_list.get(position).type));
                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_browser)));
                        }
                    }
                }
            });
            // Each load sets a new adapter, replacing the one from any earlier load.
            recyclerView.setAdapter(homeAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        hideDialog();
    }

    /**
     * The background must be an AnimationDrawable, or the cast on the next line throws. A click
     * only attaches a listener when showInterstitialfb returns true, and otherwise does
     * nothing.
     */
    private void loadGiftAd() {
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();
        iv_more_app.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When the interstitial is dismissed, reloadInterstitialAd prepares the next one;
                // errors get no handling here.
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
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
                            reloadInterstitialAd(SelectDrawTattooActivity.this);
                        }
                    });
                }
            }
        });
    }





    /**
     * The banner is added to banner_container before loadAd, then the remaining views are looked
     * up; every later setup step dereferences these fields.
     */
    private void initViews() {

        //Create the banner here:
        adView = new AdView(SelectDrawTattooActivity.this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        recyclerView = findViewById(R.id.recyclerViewHome);
        noInternetLayout = findViewById(R.id.ll_no_internet_home);
        retryTextView = findViewById(R.id.tv_retry_home);
        backImage = findViewById(R.id.iv_back);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
    }

    /**
     * Both clicks go to this activity's onClick, which tells them apart by view id.
     */
    private void initListener() {
        retryTextView.setOnClickListener(this);

        backImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Delegating to the dispatcher lets any registered back callbacks run before the default
        // finish.
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void initAction() {
        // Attached here so the adapter set by loadDrawTattooData already has a layout manager on
        // the first load.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        mPrefs = getPreferences(MODE_PRIVATE);
        // loadDrawTattooData reads from this adapter, so it must be created before the first load
        // and before any retry.
        dbAdapter = new DBAdapter(this);

    }




    @Override
    public void onClick(View v) {
        // Only the back and retry views use this listener; any other id returns without action.
        int id = v.getId();
        if (id != R.id.iv_back) {
            // Retry shows the dialog again because loadDrawTattooData ends by hiding it.
            if (id == R.id.tv_retry_home) {
                showProgressDialog();
                loadDrawTattooData();
                return;
            }
            return;
        }
        onBackPressed();

    }

    /**
     * Static entry point that lets the anonymous ad listeners reach the private instance method.
     */
    public static void reloadInterstitialAd(SelectDrawTattooActivity activity) {
        activity.loadInterstialAdFb();
    }

    /**
     * Called from the adapter's click callback with the tapped row's position.
     */
    public static void openDrawTattooAtPosition(SelectDrawTattooActivity activity, int position) {
        activity.openDrawTattooWithAd(position);
    }

    /*fb faceboook*/
    private void openDrawTattooWithAd(int position) {
        // When showInterstitialfb returns true, the next screen opens only from this listener:
        // after the ad is dismissed or when it reports an error. When it returns false, the screen
        // opens immediately.
        if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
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
                    Intent intent = new Intent(SelectDrawTattooActivity.this, DrawTattooActivity.class);
                    // Every path passes the same three extras: the row position, the app name
                    // string and the origin marker Home.
                    intent.putExtra("position", position);
                    intent.putExtra("app_name", getResources().getString(R.string.app_name));
                    intent.putExtra("from", "Home");
                    startActivity(intent);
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

                    //start Intent and load dialog or next Screen
                    reloadInterstitialAd(SelectDrawTattooActivity.this);
                    // Opened after reloadInterstitialAd has requested a replacement ad for the
                    // next tap.
                    Intent intent = new Intent(SelectDrawTattooActivity.this, DrawTattooActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("app_name", getResources().getString(R.string.app_name));
                    intent.putExtra("from", "Home");
                    startActivity(intent);
                }
            });
        } else {
            //if Ads are offline open directly next screen
            Intent intent = new Intent(this, DrawTattooActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("app_name", getResources().getString(R.string.app_name));
            intent.putExtra("from", "Home");
            startActivity(intent);
        }
    }

    /**
     * Replaces the shared interstitial only when the current one has not loaded. The old listener
     * is detached and the field nulled, and LoadAdsFb must store a new ad in the field before the
     * listener below is attached, or that call throws. When an ad is already loaded, nothing
     * changes.
     */
    private void loadInterstialAdFb() {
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

                // An error re-enters reloadInterstitialAd, which finds the ad unloaded again and
                // builds another. Loading therefore repeats until one succeeds or onDestroy clears
                // the listener.
                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd(SelectDrawTattooActivity.this);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd(SelectDrawTattooActivity.this);
                }
            });
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        // Starts a load on each resume when the application reports no loaded ad, so returning to
        // this screen can refill it.
        if (!TattooMyPhotoApplication.singleton.isLoadedfb()) {
            TattooMyPhotoApplication.singleton.LoadAdsFb();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // Releases the banner created in initViews.
            adView.destroy();
        }
        // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }
    }



    public void showProgressDialog() {
        // ProgressDialog.show both creates and displays the dialog, here neither indeterminate nor
        // cancelable, so the user cannot dismiss it while loading.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(SelectDrawTattooActivity.this, "", getResources().getString(R.string.loading), false, false);
        }

        // On later calls the same dialog is redisplayed only if it is hidden.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideDialog() {
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached, for example after the activity is gone; that case is ignored.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException ie) {

        }
    }
}
