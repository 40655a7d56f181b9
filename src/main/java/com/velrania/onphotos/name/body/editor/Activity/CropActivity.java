/*
 * Hosts MainFragment in the container and, once startResultActivity() is called, sends the user on
 * to TattooMyPhotoEditActivity, finishing this screen. Before leaving, it either attaches a
 * listener to the app-wide Facebook interstitial held by TattooMyPhotoApplication.singleton, or
 * shows a full-screen house ad chosen at random from SplashHomeActivity.adslist. The interstitial
 * is shared across screens, so this activity replaces its listener when it needs one and detaches
 * it in onDestroy. The house ad is also the fallback when the interstitial reports an error. It
 * also handles storage permission results, asking again or pointing the user to the app's settings
 * page.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velrania.onphotos.name.body.editor.Fragment.MainFragment;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.util.Random;

public class CropActivity extends AppCompatActivity {
    /**
     * Full-screen house ad dialog built by AdsDialog(); it is held as a field so the cancel button
     * can dismiss it.
     */
    public Dialog adsDialog;
    public FirebaseAnalytics mFirebaseAnalytics;

    public AdView adView;
    /**
     * Guards the permission settings dialog so repeated denials do not stack copies; set when it
     * is shown and cleared by either button.
     */
    public boolean permissionDialogShown = false;

    /**
     * Shows one house ad from SplashHomeActivity.adslist, or goes straight to the edit screen when
     * the list is empty or anything throws. The dialog cannot be cancelled, so its cancel button
     * is the only way forward from it.
     */
    private void AdsDialog() {

        try {
            if (SplashHomeActivity.adslist.size() > 0) {
                int minValue = 0;
                int maxValue = SplashHomeActivity.adslist.size() - 1;
                final Random random = new Random();
                // Picks a uniform index in [0, size - 1]; with 3 ads, nextInt(3) gives 0, 1 or 2.
                final int index = random.nextInt((maxValue - minValue) + 1) + minValue;
                adsDialog = new Dialog(CropActivity.this, android.R.style.Theme_Light);
                adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adsDialog.setContentView(R.layout.activity_full_screen_ads);
                adsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                adsDialog.setCancelable(false);
                final ImageView adImage = adsDialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout imageLayout = adsDialog.findViewById(R.id.fl_ad_image);
                final ImageView cornerAd = adsDialog.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = adsDialog.findViewById(R.id.progressBar);
                final TextView titleView = adsDialog.findViewById(R.id.tv_app_name);

                final LinearLayout mainLayout = adsDialog.findViewById(R.id.sfl_main);
                final RelativeLayout adImageContainer = adsDialog.findViewById(R.id.rll_ad_image);
                final Button cancelButton = adsDialog.findViewById(R.id.btn_cancel);
                final Button downloadButton = adsDialog.findViewById(R.id.btn_download);
                final RelativeLayout relativeLayout = adsDialog.findViewById(R.id.relative);
                // The image area stays hidden until Picasso succeeds. After a failed load it stays
                // hidden and the progress bar is hidden.
                imageLayout.setVisibility(View.INVISIBLE);
                titleView.setText(SplashHomeActivity.adslist.get(index).name);
                // The listener removes itself on the first layout pass and does nothing else.
                adImageContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            // Ensure you call it only once :

                            @Override
                            public void onGlobalLayout() {
                                adImageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                Picasso.with(CropActivity.this).load(SplashHomeActivity.adslist.get(index).imgurl).into(adImage, new Callback() {
                    @Override
                    public void onSuccess() {

                        // The progress bar is hidden whichever way the load ends.
                        System.gc();
                        imageLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        titleView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
                // Tapping the image opens the ad's playurl in whatever app handles ACTION_VIEW for
                // it, without leaving this screen.
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(SplashHomeActivity.adslist.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                final Animation zoomInAnimation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.zoomin);
                final Animation zoomOutAnimation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.zoomout);
                Animation animation = AnimationUtils.loadAnimation(CropActivity.this, R.anim.shake);
                // The shake animation restarts itself from onAnimationEnd, so the download button
                // keeps shaking for as long as the dialog is shown.
                downloadButton.setAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        downloadButton.startAnimation(animation);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // The zoom animations are never started, so these callbacks do not run
                zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomOutAnimation);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomInAnimation);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Same target as tapping the image: the ad's playurl.
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(SplashHomeActivity.adslist.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before finish() so it does not outlive the
                        // activity window.
                        adsDialog.dismiss();

                        startActivity(TattooMyPhotoEditActivity.createIntent(CropActivity.this));
                        finish();

                    }
                });

                adsDialog.show();
            } else {

                startActivity(TattooMyPhotoEditActivity.createIntent(CropActivity.this));
                finish();
            }

        } catch (Exception e) {
            startActivity(TattooMyPhotoEditActivity.createIntent(CropActivity.this));
            finish();

        }
    }

    /**
     * Static bridges let the anonymous listeners reach the private methods through an explicit
     * activity instance.
     */
    public static void showAdsDialog(CropActivity cropActivity) {
        cropActivity.AdsDialog();
    }

    public static void reloadInterstitialAd(CropActivity cropActivity) {
        cropActivity.loadInterstialAdFb();
    }

    /**
     * When showInterstitialfb() is true, navigation waits for this listener. Dismissal
     * reloads and continues, and an error falls back to the house ad. When it is false, the house
     * ad is used at once.
     */
    private void showFacebookAd() {
        if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {

            // Replaces any listener already on the shared interstitial, so only this screen reacts
            // to its events.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The next interstitial is requested before navigating, so a new ad can load
                    // while the edit screen is in use.
                    reloadInterstitialAd(CropActivity.this);
                    startActivity(TattooMyPhotoEditActivity.createIntent(CropActivity.this));
                    finish();


                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On an ad error, navigation continues through the house ad dialog.
                    showAdsDialog(CropActivity.this);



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

        } else {

            AdsDialog();


        }
    }

    /**
     * Rebuilds the shared interstitial only when it has not loaded; a loaded ad is left untouched.
     * It relies on LoadAdsFb() assigning a new mInterstitialAdfb, because the new listener is set
     * on it right after.
     */
    private void loadInterstialAdFb() {
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            // The old listener is detached before the reference is dropped, so the discarded ad no
            // longer calls back into this screen.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;
            TattooMyPhotoApplication.singleton.LoadAdsFb();
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal or error calls this method again, so each one triggers another
                    // reload whenever the ad is not loaded.
                    reloadInterstitialAd(CropActivity.this);


                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd(CropActivity.this);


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
     * The fragment is added only on a fresh start; after recreation the fragment manager restores
     * it, and adding it again would put a second copy in the container.
     */
    private void start_crop(Bundle savedInstanceState) {

        if (savedInstanceState == null) {

            this.getSupportFragmentManager().

                    beginTransaction().add(R.id.container, MainFragment.getInstance()).commit();

        }


    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
        finish();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        start_crop(bundle);
    }

    /**
     * adView is destroyed only when it has been set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        System.runFinalization();

        Runtime.getRuntime().gc();

        System.gc();

        if (adView != null) {
            adView.destroy();
        }
        // The app-wide interstitial may hold this screen's listener; it is dropped with the screen.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means no result to act on, so nothing is changed.
        if (permissions.length == 0) {
            return;
        }
        boolean allGranted = true;
        // A single denied entry marks the whole request as not granted; for example {GRANTED,
        // DENIED} leaves allGranted false.
        for (int result : grantResults) {
            // Any value other than PERMISSION_GRANTED counts as a denial.
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (!allGranted) {
            boolean neverAskAgain = false;
            // A permission is treated as "never ask again" when it is neither granted nor eligible
            // for a rationale.
            for (String permission : permissions) {
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                // If a rationale can still be shown, the storage pair is requested again with code
                // 1, once for the whole result.
                if (shouldShowRequestPermissionRationale) {
                    Log.e("denied", permission);
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                } else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("allowed", "permission ====>" + permission);
                } else {
                    Log.e("set to never ask again", permission);
                    neverAskAgain = true;
                }
            }
            // The settings dialog appears only if some permission is permanently denied and no
            // such dialog is already up.
            if (neverAskAgain && !permissionDialogShown) {
                // Share.msg names the feature in the dialog text; when it is empty, "camera" is
                // used.
                if (Share.msg.equals("")) {
                    Share.msg = "camera";
                }
                Log.e("PERMISSION", "onRequestPermissionsResult: " + Share.msg);
                new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("please allow permission for " + Share.msg).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        permissionDialogShown = false;
                        // Opens this app's own details page in system settings, where the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        permissionDialogShown = false;
                    }
                }).setCancelable(false).create().show();
                permissionDialogShown = true;
            }
        } else if (requestCode == 1) {
            Log.e("TAG", "Permission Allowed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts loading the shared interstitial on each resume if it has not loaded, so it is
        // ready when startResultActivity() is called.
        if (!TattooMyPhotoApplication.singleton.isLoadedfb()) {


            TattooMyPhotoApplication.singleton.LoadAdsFb();
        }
    }

    /**
     * Entry point for leaving toward the edit screen through the ad flow.
     */
    public void startResultActivity() {
        // A finishing activity must not show a dialog or start another screen, so the call is
        // ignored.
        if (isFinishing()) {
            return;
        }
        showFacebookAd();


    }

}
