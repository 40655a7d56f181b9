/*
 * Sets up app-wide services and holds one shared Facebook Audience Network interstitial. onCreate
 * publishes the instance through the static singleton and applies an empty StrictMode VM policy.
 * It then configures Universal Image Loader's disk cache, initializes Audience Network and starts
 * loading the first interstitial. Screens call showInterstitialfb and may replace the ad's
 * listener or the ad itself. LoadAdsFb's own listener loads a new ad after each dismissal.
 */
package com.velrania.onphotos.name.body.editor;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TattooMyPhotoApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    public static TattooMyPhotoApplication singleton;
    public AdRequest ins_adRequest;
    public InterstitialAd mInterstitialAd;
    public com.facebook.ads.InterstitialAd mInterstitialAdfb;

    public static TattooMyPhotoApplication getInstance() {
        return singleton;
    }

    //  ===============================   Facebook Interstitial Ad   ================================


    public void LoadAdsFb() {
        try {
            mInterstitialAdfb = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter_placement));

            mInterstitialAdfb.loadAd();

            mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("TAG", "--> onInterstitialDismissed");

                    // Recursion through the callback keeps a fresh ad ready after each showing,
                    // but only while this listener is the one attached.
                    LoadAdsFb();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                    Log.e("TAG", "onError --> " + adError.getErrorMessage());

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed

                    Log.e("TAG", "--> onAdLoaded");


                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.e("TAG", "--> onAdClicked");

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.e("TAG", "--> onLoggingImpression");
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex as soon as the base context exists.
        MultiDex.install(this);
    }

    /**
     * True only when the shared ad exists and is loaded. A null field throws inside the try and
     * the catch returns false.
     */
    public boolean isLoadedfb() {
        try {
            if (mInterstitialAdfb.isAdLoaded() && mInterstitialAdfb != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // A new builder enables no checks, so the VM policy set here has no detections and no
        // penalties.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());
        TattooMyPhotoApplication.singleton = this;

        // Disk-cached images are capped at 480x800, and the cache at 100 * 1024 * 1024 =
        // 104,857,600 bytes and 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .diskCacheExtraOptions(480, 800, null)
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(100)
                .build();

        ImageLoader.getInstance().init(config);

        // The SDK is initialized before LoadAdsFb requests the first interstitial.
        AudienceNetworkAds.initialize(this);
        LoadAdsFb();

    }

    /**
     * Shows the ad only if it is loaded. It returns false when the ad is not loaded, when the
     * field is null, or when show throws.
     */
    public boolean showInterstitialfb() {
        try {
            if (mInterstitialAdfb.isAdLoaded()) {
                mInterstitialAdfb.show();
                return true;
            } else
                return false;
        } catch (Exception ex) {
            return false;
        }

    }
}
