/*
 * Serves as the app's home screen. It loads a list of promoted apps from a Firebase Realtime
 * Database node and shows it in a three-column grid. Start presses and back-key exits pass through
 * an interstitial ad or an in-house full-screen promotion dialog before opening PolicyActivity or
 * ExitActivity. onCreate sets up the window, registers the database listener, looks up views and
 * wires the start button; onDestroy removes the database listener, the banner and the interstitial
 * listener. The static lists, the static activity reference and the GlobalData fields are shared
 * with the dialogs, the grid adapter and two background tasks. Those tasks download promotion
 * thumbnails and keep them either in shared preferences or in a hidden external-storage folder.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.velrania.onphotos.name.body.editor.Adapter.SplashAdImageAdapter;
import com.velrania.onphotos.name.body.editor.Databse.DBAdapter;
import com.velrania.onphotos.name.body.editor.Model.AdModel;
import com.velrania.onphotos.name.body.editor.Model.AdsModel;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Screen that is also its own click listener. The many public static helpers below just forward to
 * private instance methods, taking the instance as an argument.
 */
public class SplashHomeActivity extends BaseActivity implements OnClickListener {

    /**
     * Set to this instance in initView during onCreate. The PolicyActivity intents and the Glide
     * calls in the background tasks use it as their Context, so those must run after initView.
     */
    public static Activity activity;


    /**
     * Filled by getData with the image files of one folder, sorted oldest first by last-modified
     * time.
     */
    public File[] allFiles;
    /**
     * Every child of the database node, cleared and rebuilt on each data change. Being static, it
     * is shared by every instance of this screen.
     */
    public static List<AdsModel> allAds = new ArrayList<>();
    /**
     * allAds minus any entry whose store link points at this app itself. The grid shows this list
     * and both ad dialogs pick from it. Until the first data callback arrives it is empty, so the
     * dialogs skip straight to their next screen.
     */
    public static List<AdsModel> adslist = new ArrayList<>();

    /**
     * Only touched in onDestroy, where any pending runnable is removed before both fields are
     * nulled.
     */
    public Handler handler;
    public Runnable runnable;
    /**
     * Latest native ad request. loadNativeAd replaces it each time the exit dialog opens, and a
     * load callback for any other ad object is ignored.
     */
    public NativeAd nativeAd;


    public AdView adView;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout nativeAdView;
    public RecyclerView rcv_ad_images;
    public ArrayList<AdModel> list = new ArrayList<>();

    public DBAdapter dbAdapter;
    /**
     * Panels switched between visible and hidden by hideAllView and showNoInternet.
     */
    public LinearLayout ll_ad_data, ll_adview, ll_no_connection;
    public TextView tv_retry_start;
    /**
     * Read through getOfflineList by DownLoadFullAdDataWithPermisssion. Its entries decide which
     * thumbnails get downloaded and which saved files get deleted.
     */
    public ArrayList<AdModel> offline_list = new ArrayList<>();
    /**
     * Shared by both promotion dialogs and the back-key dialog. Each one replaces this reference,
     * so the button handlers dismiss whichever dialog was created last.
     */
    public Dialog adDialog;
    /**
     * Kept so that onDestroy can detach the same listener object from the database node.
     */
    public ValueEventListener adsListener;
    public ImageView iv_half_logo;
    public ImageView start;
    /**
     * Rebuilt on every call of the no-argument checkAndRequestPermissions. It holds the storage
     * permissions that are not granted.
     */
    public List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * onRequestPermissionsResult reacts only to results carrying this request code.
     */
    public int STORAGE_PERMISSION_CODE = 23;

    /**
     * Used by the start button's listener to begin the policy flow.
     */
    public static void startFbInterstitial(SplashHomeActivity splashHomeActivity) {
        splashHomeActivity.showPolicyInterstitial();
    }

    /**
     * Used by the back-key dialog's yes button to begin the exit flow.
     */
    public static void startFbInterstitialForExit(SplashHomeActivity splashHomeActivity) {
        splashHomeActivity.showExitInterstitial();
    }

    /**
     * Lets the native ad listener compare the ad that loaded with the one currently held in the
     * field.
     */
    public static NativeAd getNativeAd(SplashHomeActivity splashHomeActivity) {
        return splashHomeActivity.nativeAd;

    }

    /**
     * Requests both storage permissions with the given code and returns false only when neither is
     * granted. If either one is granted, it returns true without asking. The answer arrives later
     * in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions(int request_code) {
        int writeStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeStorage != PackageManager.PERMISSION_GRANTED &&
                readStorage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    request_code);
            return false;
        }
        return true;
    }

    public static void showPolicyAdDialogFor(SplashHomeActivity splashHomeActivity) {
        splashHomeActivity.showPolicyAdDialog();
    }

    public static void reloadInterstitialAdFb(SplashHomeActivity splashHomeActivity) {
        splashHomeActivity.loadInterstialAdFb();
    }

    public static void showExitAdDialogFor(SplashHomeActivity splashHomeActivity) {
        splashHomeActivity.showExitAdDialog();
    }

    /**
     * Shows a non-cancellable full-screen promotion for one random entry of adslist. The image
     * frame appears once Picasso finishes loading, and the download button and image open that
     * entry's store link. Cancel closes the dialog and opens ExitActivity. An empty list, or any
     * exception while the dialog is built, opens ExitActivity directly instead.
     */
    private void showExitAdDialog() {
        try {
            if (adslist.size() > 0) {

                int low = 0;
                int high = adslist.size();
                // With low fixed at 0 this is nextInt(size), an index from 0 to size-1; for
                // example 5 entries give 0..4. The size check above matters because nextInt(0)
                // throws.
                int randomIndex = new Random().nextInt(high - low) + low;

                adDialog = new Dialog(SplashHomeActivity.this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The back key cannot close this dialog; only the cancel button leaves it.
                adDialog.setCancelable(false);
                final ImageView iv_ad_image = adDialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout fl_ad_image = adDialog.findViewById(R.id.fl_ad_image);
                final ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                final TextView tv_app_name = adDialog.findViewById(R.id.tv_app_name);

                final RelativeLayout rll_ad_image = adDialog.findViewById(R.id.rll_ad_image);

                Button btn_cancel = adDialog.findViewById(R.id.btn_cancel);
                final Button btn_download = adDialog.findViewById(R.id.btn_download);


                // The frame stays hidden until the image loads. Picasso's onError does nothing, so
                // after a failed load the progress bar keeps showing, while the buttons still
                // work.
                fl_ad_image.setVisibility(View.INVISIBLE);
                // The click handlers below use the store link read here, as LoadData may rebuild
                // the shared static list while the dialog shows.
                tv_app_name.setText(adslist.get(randomIndex).name);
                final String playurl = adslist.get(randomIndex).playurl;


                ViewTreeObserver observer = rll_ad_image.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Only needed once
                                rll_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });


                // Picasso loads the image asynchronously. The callbacks run after show() has been
                // called further down.
                Picasso.with(this).load(adslist.get(randomIndex).imgurl).into(iv_ad_image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        System.gc();
                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                    }
                });


                iv_ad_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_NEW_TASK opens the store link in its own task, leaving
                        // this dialog open behind it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });


                final Animation btnAnimation1, animation, animation1;
                // The zoom animations are never started and have no target view
                final ImageView zoomImage = null;

                animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                animation1 = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                btnAnimation1 = AnimationUtils.loadAnimation(this, R.anim.shake);

                // The shake animation restarts itself in onAnimationEnd, so the download button
                // keeps shaking for as long as the dialog is shown.
                btn_download.setAnimation(btnAnimation1);
                btnAnimation1.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //called on start
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(btnAnimation1);
                        // called on end
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //called on every repeat
                    }
                });
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //called on start
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        zoomImage.startAnimation(animation1);
                        // called on end
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //called on every repeat
                    }
                });
                animation1.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //called on start
                    }

                    @Override
                    public void onAnimationEnd(Animation endedAnimation) {
                        zoomImage.startAnimation(animation);
                        // called on end
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //called on every repeat
                    }
                });

                btn_download.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });
                btn_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before ExitActivity starts. This screen itself
                        // is not finished, so it stays on the back stack.
                        adDialog.dismiss();
                        startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));

                    }
                });


                adDialog.show();

            } else {
                // No promoted apps are loaded yet, so the user goes straight to the exit screen.
                startActivity(new Intent(this, ExitActivity.class));
            }


        } catch (Exception e) {
            // Any failure while building the dialog, such as a missing view, still reaches the
            // exit screen.
            startActivity(new Intent(this, ExitActivity.class));
        }
    }


    /**
     * Picks a random entry of adslist in the same way as the exit dialog, so adslist must be
     * non-empty before nextInt runs. Every path ends in PolicyActivity, entered with the
     * right-in/left-out transition.
     */
    private void showPolicyAdDialog() {
        try {
            if (adslist.size() > 0) {

                int low = 0;
                int high = adslist.size();
                int randomIndex = new Random().nextInt(high - low) + low;

                adDialog = new Dialog(SplashHomeActivity.this, android.R.style.Theme_Light);
                adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adDialog.setContentView(R.layout.activity_full_screen_ads);
                adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                adDialog.setCancelable(false);
                final ImageView iv_ad_image = adDialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout fl_ad_image = adDialog.findViewById(R.id.fl_ad_image);
                final ProgressBar progressBar = adDialog.findViewById(R.id.progressBar);
                final TextView tv_app_name = adDialog.findViewById(R.id.tv_app_name);

                final RelativeLayout rll_ad_image = adDialog.findViewById(R.id.rll_ad_image);

                Button btn_cancel = adDialog.findViewById(R.id.btn_cancel);
                final Button btn_download = adDialog.findViewById(R.id.btn_download);


                fl_ad_image.setVisibility(View.INVISIBLE);
                tv_app_name.setText(adslist.get(randomIndex).name);
                final String playurl = adslist.get(randomIndex).playurl;


                ViewTreeObserver observer = rll_ad_image.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Only needed once
                                rll_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });


                Picasso.with(this).load(adslist.get(randomIndex).imgurl).into(iv_ad_image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        System.gc();
                        fl_ad_image.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                    }
                });


                iv_ad_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });


                final Animation btnAnimation1, animation, animation1;
                // The zoom animations are never started and have no target view
                final ImageView zoomImage = null;

                animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                animation1 = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                btnAnimation1 = AnimationUtils.loadAnimation(this, R.anim.shake);

                btn_download.setAnimation(btnAnimation1);
                btnAnimation1.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //called on start
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(btnAnimation1);
                        // called on end
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //called on every repeat
                    }
                });
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //called on start
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        zoomImage.startAnimation(animation1);
                        // called on end
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //called on every repeat
                    }
                });
                animation1.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //called on start
                    }

                    @Override
                    public void onAnimationEnd(Animation endedAnimation) {
                        zoomImage.startAnimation(animation);
                        // called on end
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //called on every repeat
                    }
                });

                btn_download.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });
                btn_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same layout and flow as showExitAdDialog, except cancel and every
                        // fallback lead to PolicyActivity with a slide transition.
                        adDialog.dismiss();
                        // Uses the static activity reference, which initView set to this same
                        // instance.
                        Intent mIntent = new Intent(activity, PolicyActivity.class);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });


                adDialog.show();

            } else {
                // The transition override must come right after startActivity to apply to that
                // launch.
                startActivity(new Intent(activity, PolicyActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }


        } catch (Exception e) {
            startActivity(new Intent(activity, PolicyActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Dialog shown instead of leaving when the back key is pressed. Rate opens the store page, No
     * only closes the dialog, and Yes closes it and starts the exit ad flow. The native ad request
     * starts before show(), and the ad fills the dialog's container whenever it loads.
     */
    private void ExitDialog() { // on BackPress Button Pressed

        adDialog = new Dialog(SplashHomeActivity.this);
        adDialog.setContentView(R.layout.back_dialoghome);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);
        Button btn_ratenow = adDialog.findViewById(R.id.btn_ratenow);
        Button btn_no = adDialog.findViewById(R.id.btn_no);
        Button btn_yes = adDialog.findViewById(R.id.btn_yes);
        // Passes this dialog so that the loaded ad is inflated into its native_ad_container.
        loadNativeAd(adDialog);
        adDialog.show();


        //rate the app
        btn_ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's store page; the dialog stays open behind it.
                openStoreRatingFor(SplashHomeActivity.this);
            }
        });
        btn_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adDialog.isShowing() && adDialog != null) {
                    adDialog.dismiss();
                }


                // Leads through showExitInterstitial, where the interstitial and the fallback
                // dialog both end in ExitActivity.
                startFbInterstitialForExit(SplashHomeActivity.this);
            }
        });
        btn_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adDialog.isShowing() && adDialog != null) {
                    adDialog.dismiss();
                }

            }
        });

    }


    /**
     * Registers a listener that stays attached and fires once with the current data and again on
     * every change. Each call clears both static lists, rebuilds them from the snapshot, installs
     * a fresh grid and adapter, hides the spinner and shows the ad layout. onCancelled only logs,
     * so after a read failure the spinner stays visible.
     */
    private void LoadData() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Both this method and onDestroy address the node by the same path string, so they must
        // stay identical for the listener to be removed.
        DatabaseReference myRef = database.getReference("data_mbcp");

        adsListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                AdsModel value;
                allAds.clear();
                adslist.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped field by field onto AdsModel; the order follows the
                    // snapshot's children.
                    value = postSnapshot.getValue(AdsModel.class);
                    allAds.add(value);
                }
                for (int i = 0; i < allAds.size(); i++) {
                    // The app filters itself out by comparing against a store link built from its
                    // own package name. For package p, an entry with playurl ending in
                    // "details?id=p" is dropped, but the match is exact, so an http link or extra
                    // query text for the same app is kept.
                    if (!allAds.get(i).playurl.equals("https://play.google.com/store/apps/details?id=" + getPackageName())) {
                        adslist.add(allAds.get(i));
                    }

                }
                // A new layout manager and adapter are created on every data change, so the grid
                // is rebuilt from scratch each time rather than updated in place.
                RecyclerView imgList = findViewById(R.id.list_ads_app);
                imgList.setLayoutManager(new GridLayoutManager(SplashHomeActivity.this, 3));
                RecyclerView.Adapter adapter = new SplashAdImageAdapter(getApplicationContext(), adslist);
                imgList.setAdapter(adapter);
                LinearLayout loutad = findViewById(R.id.loutad);
                ProgressBar progressBar = findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
                loutad.setVisibility(View.VISIBLE);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("MMM", "Failed to read value.", error.toException());
            }
        });
    }


    private void showPolicyInterstitial() {
        // When showInterstitialfb returns true, only the listener is attached here.
        // Dismissing the ad reloads it and opens PolicyActivity. When it returns false, the
        // in-house dialog is shown instead.
        if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
            // Replaces any listener set by loadInterstialAdFb on the shared ad. A load error shows
            // the in-house policy dialog instead.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    showPolicyAdDialogFor(SplashHomeActivity.this);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {


                    // The next interstitial is reloaded before PolicyActivity starts, so it can be
                    // ready for a later flow.
                    reloadInterstitialAdFb(SplashHomeActivity.this);
                    Intent mIntent = new Intent(activity, PolicyActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);


                }


                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.e("TAG", "--> onInterstitialDisplayed");


                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");

                }


            });
        } else {
            showPolicyAdDialog();
        }
    }


    private void showExitInterstitial() {
        // The exit version of showPolicyInterstitial: the same interstitial, but dismissing it
        // leads to ExitActivity, and an error or a false result calls showExitAdDialog.
        if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
            // Same listener layout as the policy flow, with the exit destinations.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    showExitAdDialogFor(SplashHomeActivity.this);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {


                    // Reloads first, then opens the exit screen, as in the policy flow.
                    reloadInterstitialAdFb(SplashHomeActivity.this);
                    startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));


                }


                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.e("TAG", "--> onInterstitialDisplayed");


                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");

                }


            });
        } else {
            showExitAdDialog();
        }
    }


    /**
     * Creates the banner from its string resource with a 50dp-high size, adds it to
     * banner_container and starts loading at once. It also looks up the views that initView and
     * initViewListner use, so it must run before them in onCreate.
     */
    private void findView() {

        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        rcv_ad_images = findViewById(R.id.rv_load_ads);
        ll_ad_data = findViewById(R.id.ll_ad_data);
        ll_adview = findViewById(R.id.ll_adview);
        ll_no_connection = findViewById(R.id.ll_no_connection);
        tv_retry_start = findViewById(R.id.tv_retry_start);

        start = findViewById(R.id.start);

    }


    /**
     * Tries the market: scheme first. If no app handles it, the resulting
     * ActivityNotFoundException is caught and the store page is opened over http instead.
     */
    private void openStoreRating() {
        try {
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }
    }


    public static ArrayList<AdModel> getOfflineList(SplashHomeActivity splashHomeActivity) {
        return splashHomeActivity.offline_list;

    }

    /**
     * Rebuilds GlobalData's stored-image lists from the folder with this name under external
     * storage. Both lists are cleared first, so a missing folder leaves them empty. Files are kept
     * only for the SplashAdFull folder, with this app's own image excluded.
     */
    private void getData(String folderName) {

        GlobalData.al_ad_full_image_from_storage.clear();
        GlobalData.al_ad_full_image_name.clear();
        File directory = new File(Environment.getExternalStorageDirectory()
                + "/.AppsImages/" + folderName);

        if (directory.exists()) {

            allFiles = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Accepts names ending in .jpg, .jpeg or .png; the check is case-sensitive, so
                    // ".JPG" is skipped.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            // Arrays.asList is a view backed by the array, so sorting the view reorders allFiles
            // itself, oldest modification first.
            Collections.sort(Arrays.asList(allFiles), new Comparator<File>() {
                @Override
                public int compare(final File object1, final File object2) {
                    long modified1 = object1.lastModified();
                    long modified2 = object2.lastModified();
                    return (modified1 < modified2) ? -1 : ((modified1 > modified2) ? 1 : 0);
                }
            });


            if (allFiles.length > 0) {
                if (folderName.equalsIgnoreCase("SplashAdFull")) {
                    for (int j = 0; j < allFiles.length; j++) {
                        // Turns a file name back into a package name for comparison: "a_b_c.jpg"
                        // becomes "a.b.c". Only ".jpg" is stripped, so a .png or .jpeg file never
                        // equals the package name and is always kept.
                        if (!allFiles[j].getName().replace("_", ".").replace(".jpg", "").equals(getPackageName()))
                            GlobalData.al_ad_full_image_from_storage.add(allFiles[j]);
                    }
                }
            }


            for (int j = 0; j < GlobalData.al_ad_full_image_from_storage.size(); j++) {
                // Keeps the underscore form, for example "a_b_c.jpg" becomes "a_b_c". This is the
                // form that DownLoadFullAdDataWithPermisssion checks when it replaces dots in a
                // package name with underscores.
                String file_name = GlobalData.al_ad_full_image_from_storage.get(j).getName().replace(".jpg", "");
                GlobalData.al_ad_full_image_name.add(file_name);
            }
        }

    }

    //getting Height Width of the window
    private void getDisplaySize() {

        // Display.getSize reports the usable display size in pixels. The result goes into
        // GlobalData for other screens to read; onCreate calls this right after setContentView.
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        GlobalData.screenWidth = point.x;
        GlobalData.screenHeight = point.y;
        Log.e("tag", "onCreate: " + GlobalData.screenHeight + " : " + GlobalData.screenWidth);
    }


    public static void openStoreRatingFor(SplashHomeActivity splashHomeActivity) {
        splashHomeActivity.openStoreRating();
    }


    /**
     * Clears the shared button-click flag and hides all three panels, with the ad view kept in the
     * layout as INVISIBLE.
     */
    private void hideAllView() {
        GlobalData.is_button_click = false;
        ll_adview.setVisibility(View.INVISIBLE);
        ll_ad_data.setVisibility(View.GONE);
        ll_no_connection.setVisibility(View.GONE);
    }

    /**
     * show the ads
     *
     * @param dialog
     * @param nativeAd
     */
    private void inflateAd(Dialog dialog, NativeAd nativeAd) {
        // Clears any earlier view binding of this ad before binding it to the newly inflated
        // layout.
        nativeAd.unregisterView();
        nativeAdLayout = dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without attaching (false), then added explicitly so the container holds exactly
        // this view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // The container is emptied before the ad options view is added at index 0, so only one ad
        // options view ends up there.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed separately in the call below.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Stores this instance in the static activity field before anything else uses it. It gives the
     * ad-image list a three-column grid, and the start button begins the policy flow.
     */
    private void initView() {
        activity = this;
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        rcv_ad_images.setLayoutManager(mLayoutManager);


        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startFbInterstitial(SplashHomeActivity.this);

            }
        });
    }


    private void initViewListner() {
        // The retry text routes taps to this activity's own onClick.
        tv_retry_start.setOnClickListener(this);
    }


    /**
     * Acts only when the shared interstitial has not loaded; a loaded ad is left in place. The old
     * ad's listener is cleared and the reference dropped, and the application's LoadAdsFb is then
     * expected to put a new ad in mInterstitialAdfb. The field must be non-null on entry, because
     * isAdLoaded is called on it.
     */
    private void loadInterstialAdFb() {
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;

            TattooMyPhotoApplication.singleton.LoadAdsFb();

            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {


                    // An error calls this method again, which starts another load because the
                    // failed ad is not loaded.
                    reloadInterstitialAdFb(SplashHomeActivity.this);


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

                    // After a dismissal the same method runs, so a used ad is replaced once it no
                    // longer reports loaded.
                    reloadInterstitialAdFb(SplashHomeActivity.this);
                }
            });

        }
    }


    /**
     * Starts a new native ad request tied to the given dialog. If the exit dialog is opened twice,
     * the field points at the second request, so a late load of the first one fails the check
     * below and is ignored. Errors do nothing, leaving the dialog's ad container empty.
     */
    private void loadNativeAd(final Dialog dialog) {

        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Skips callbacks for ads that are no longer the current request, or when the
                // field has been cleared.
                if (getNativeAd(SplashHomeActivity.this) == null || getNativeAd(SplashHomeActivity.this) != ad) {
                    return;
                }
                inflateNativeAd(SplashHomeActivity.this, dialog, getNativeAd(SplashHomeActivity.this));

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };


        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }


    private void nextScreen_() {
        // Opens the exit screen with no ad step.
        startActivity(new Intent(this, ExitActivity.class));
    }

    /**
     * Same fallback as openStoreRating, but the web page is opened over https.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }


    @Override
    public void onClick(View view) {


    }

    /**
     * Reads data.txt from the assets as UTF-8, one line at a time, adding "\n" after each line. A
     * file holding "a\nb" therefore yields "a\nb\n". On an IOException it returns null, and the
     * reader is closed in finally with any close error ignored.
     */
    private String readDataFromAssets() {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getApplicationContext().getAssets().open("data.txt"), "UTF-8"));

            // do reading, usually loop until end of file reading
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
                builder.append("\n");
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Writes the bitmap to the hidden .AppsImages/SplashAdFull folder under external storage,
     * creating it if needed. The name comes from entry pos of al_ads with dots replaced: "a.b.c"
     * becomes "a_b_c.jpg". The data is written as PNG, where the quality value 100 has no effect.
     * Afterwards getData reloads the lists, and the path is returned even if the write failed.
     */
    private String saveImage(Bitmap bitmap, int pos, String folderName, ArrayList<String> al_ads) {
        String filename = al_ads.get(pos).replace(".", "_");

        String imageName = filename + ".jpg";
        File folder = new File(Environment.getExternalStorageDirectory(), "/.AppsImages/" + "SplashAdFull");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Create a new file in sdcard folder.
        String imageUrl = "";
        File file = new File(folder, imageName);
        imageUrl = file.getAbsolutePath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getData("SplashAdFull");
        return imageUrl;
    }


    private void showNoInternet() {
        // Shows the no-connection panel and ad view, hides the ad data and resets the shared
        // button-click flag.
        GlobalData.is_button_click = false;
        ll_adview.setVisibility(View.VISIBLE);
        ll_ad_data.setVisibility(View.GONE);
        ll_no_connection.setVisibility(View.VISIBLE);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate(Bundle savedInstance) {
        // Builds the screen in order: a no-title fullscreen window, the layout, the screen size,
        // the database listener, the banner and views, the click wiring, then the asset text into
        // Share.DrawData.
        super.onCreate(savedInstance);
        dbAdapter = new DBAdapter(this);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_splash_home);
        getDisplaySize();
        Log.e("SplashHomeActivity", "onCreate");

        // LoadData can run before findView because its callback looks up its own views by id
        // rather than using the fields.
        LoadData();
        findView();
        initView();
        initViewListner();

        Share.DrawData = readDataFromAssets();
        // Relies on readDataFromAssets returning a non-null string, which holds only when the
        // asset read succeeded.
        Log.e("DrawData", "onCreate: " + Share.DrawData.length());


    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the banner created in findView.
        if (adView != null) {
            adView.destroy();
        }
        // The promoted-app listener is removed so later updates cannot reach this destroyed screen.
        if (adsListener != null) {
            FirebaseDatabase.getInstance().getReference("data_mbcp").removeEventListener(adsListener);
        }
        // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }
        try {
            // The handler is only used here, so this does nothing unless it was set elsewhere.
            if (handler != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and the exit dialog is shown instead, so this screen does not
        // close directly. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; checkAndRequestPermissions(int) lists the write
        // permission first. Granted starts the task that saves images to storage. A denial, or an
        // empty result array from an interrupted request, starts the task that keeps images in
        // shared preferences, and shows a toast.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownLoadFullAdDataWithPermisssion().execute("");
            } else {
                new DownLoadFullAdDataWithOutPermisssion().execute("");
                //Displaying another toast if permission is not granted
                Toast.makeText(this,"Oops you just denied the permission",Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Keeps promotion thumbnails without touching storage. It shows a progress dialog and clears
     * the API image list, then downloads each full thumbnail of GlobalData.al_ad_data at 300x300.
     * It stores the images Base64-encoded on their models and saves the list as JSON under
     * "full_ad_img".
     */
    private class DownLoadFullAdDataWithOutPermisssion extends AsyncTask<String, Void, Void> {


        /**
         * Parallel lists: the j-th bitmap belongs to the al_ad_data index in positionList[j]. If
         * entries 0 and 2 have thumbnails, positionList is [0, 2].
         */
        public ArrayList<Bitmap> bitmap_list = new ArrayList<>();
        public ArrayList<Integer> positionList = new ArrayList<>();


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog(SplashHomeActivity.activity, getString(R.string.please_wait));
            GlobalData.al_ad_full_image_from_api.clear();


        }

        @Override
        public Void doInBackground(String... params) {

            try {
                for (int i = 0; i < GlobalData.al_ad_data.size(); i++) {

                    // Entries with a null or empty thumbnail URL are skipped, so they are left out
                    // of the saved JSON.
                    if (GlobalData.al_ad_data.get(i).getFull_thumb_image() != null &&
                            !GlobalData.al_ad_data.get(i).getFull_thumb_image().equalsIgnoreCase("")) {
                        // Glide's get() blocks until the bitmap is ready, which is why it runs
                        // only in doInBackground and never on the main thread.
                        Bitmap bitmap = Glide.with(activity)
                                .asBitmap()
                                .load(GlobalData.al_ad_data.get(i).getFull_thumb_image())
                                .into(300, 300)
                                .get();
                        bitmap_list.add(bitmap);
                        positionList.add(i);

                    }
                }
                for (int j = 0; j < positionList.size(); j++) {
                    AdModel adData = GlobalData.al_ad_data.get(positionList.get(j));

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes as JPEG at quality 100, then as Base64 with DEFAULT flags, which
                    // insert line breaks every 76 characters.
                    bitmap_list.get(j).compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                    adData.setFull_img(encoded);
                    GlobalData.al_ad_full_image_from_api.add(adData);
                }

                // The JSON is written only after every image has been processed. An exception at
                // any point ends up in the catch before this line, and nothing is saved.
                String ads_data = new Gson().toJson(GlobalData.al_ad_full_image_from_api);
                SharedPrefs.save(getApplicationContext(), "full_ad_img", ads_data);
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Closes the progress dialog opened in onPreExecute, on the main thread.
            hideProgressDialog();


        }
    }
    /**
     * Syncs the SplashAdFull folder with offline_list. It first reloads the names of saved images,
     * then downloads only thumbnails whose package has no saved file. Entries without a thumbnail
     * have their saved file deleted. It writes the new images and reloads the lists so GlobalData
     * matches the folder.
     */
    private class DownLoadFullAdDataWithPermisssion extends AsyncTask<String, Void, Void> {


        public ArrayList<Bitmap> bitmap_list = new ArrayList<>();
        /**
         * Parallel to bitmap_list: index i names the package of the i-th downloaded bitmap, and
         * saveImage uses that index to build the file name.
         */
        public ArrayList<String> pkg_name = new ArrayList<>();


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShowProgressDialog(SplashHomeActivity.activity, getString(R.string.please_wait));
            GlobalData.al_ad_full_image_from_api.clear();


        }

        @Override
        public Void doInBackground(String... params) {


            try {
                // Refreshes GlobalData.al_ad_full_image_name, which the check below relies on to
                // skip images already on disk.
                loadAdImages(SplashHomeActivity.this, "SplashAdFull");
                bitmap_list.clear();
                for (int position = 0; position < getOfflineList(SplashHomeActivity.this).size(); position++) {
                    if (getOfflineList(SplashHomeActivity.this).get(position).getFull_thumb_image() != null &&
                            !getOfflineList(SplashHomeActivity.this).get(position).getFull_thumb_image().equalsIgnoreCase("")) {
                        // Compares in underscore form: package "x.y" matches a saved "x_y.jpg",
                        // whose stored name is "x_y".
                        if (!GlobalData.al_ad_full_image_name.contains(getOfflineList(SplashHomeActivity.this).get(position).getPackage_name().replace(".", "_"))) {
                            Bitmap bitmap = Glide.with(activity)
                                    .asBitmap()
                                    .load(getOfflineList(SplashHomeActivity.this).get(position).getFull_thumb_image())
                                    .into(300, 300)
                                    .get();
                            bitmap_list.add(bitmap);
                            pkg_name.add(getOfflineList(SplashHomeActivity.this).get(position).getPackage_name());
                        }
                    } else {
                        // An entry without a thumbnail loses any earlier saved image, which has
                        // the same "x_y.jpg" name.
                        String filename = getOfflineList(SplashHomeActivity.this).get(position).getPackage_name().replace(".", "_");
                        String imageName = filename + ".jpg";
                        File folder = new File(Environment.getExternalStorageDirectory(), "/.AppsImages/" + "SplashAdFull");
                        if (folder.exists())
                            new File(folder, imageName).delete();
                    }

                }

                if (bitmap_list.size() > 0) {
                    for (int i = 0; i < bitmap_list.size(); i++) {
                        // Passes i together with pkg_name, so the file name comes from the same
                        // position as the bitmap.
                        saveAdImage(SplashHomeActivity.this, bitmap_list.get(i), i, "Full_thumb", pkg_name);
                    }
                }

                // Reloads again so GlobalData lists the files just written.
                loadAdImages(SplashHomeActivity.this, "SplashAdFull");


            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgressDialog();


        }
    }

    /**
     * Used by the native ad listener to fill the dialog once its ad has loaded.
     */
    public static void inflateNativeAd(SplashHomeActivity activity, Dialog dialog, NativeAd nativeAd) {
        activity.inflateAd(dialog, nativeAd);
    }

    public static void loadAdImages(SplashHomeActivity activity, String name) {
        activity.getData(name);

    }

    /**
     * The raw ArrayList is passed on unchecked; saveImage reads its elements as Strings.
     */
    public static String saveAdImage(SplashHomeActivity activity, Bitmap bitmap, int pos, String folderName, ArrayList al_ads) {

        return activity.saveImage(bitmap, pos, folderName, al_ads);
    }


    /**
     * Reverses the list in place by recursion: it removes the head, reverses the rest, then
     * appends the head. Example: [A,B,C] gives [C,B,A] after [B,C] becomes [C,B]. Lists of size 0
     * or 1 are returned unchanged. The same list object is returned, and the recursion goes size-1
     * calls deep.
     */
    public List<AdsModel> reverse(List<AdsModel> list) {

        if (list.size() > 1) {
            AdsModel value = list.remove(0);
            reverse(list);
            list.add(value);
        }

        return list;

    }

    /**
     * Only checks, never requests. It rebuilds listPermissionsNeeded with each storage permission
     * that is not granted and returns true only when that list ends up empty.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();
        int writeStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readStorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        Log.d("TAG", "listPermissionsNeeded===>" + listPermissionsNeeded);
        if (!listPermissionsNeeded.isEmpty()) {

            return false;

        }

        return true;
    }
}
