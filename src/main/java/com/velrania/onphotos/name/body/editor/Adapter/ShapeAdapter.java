/*
 * Shows a list of shape images read from the app's assets under shapes/, and on a tap turns the
 * chosen shape into a gallery image before moving on to the crop screen. onBindViewHolder loads
 * each thumbnail with Glide. Its click handler decodes the full asset into Share.mShapeBitmap,
 * inserts it into MediaStore and keeps the returned URI in Share.image_uri. The tap then takes one
 * of two ad paths: a Facebook interstitial whose dismissal opens CropActivity, or the full-screen
 * ad dialog that AdsDialog builds from SplashHomeActivity.adslist. loadInterstialAdFb keeps the
 * shared interstitial reloaded between taps.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.velrania.onphotos.name.body.editor.Activity.CropActivity;
import com.velrania.onphotos.name.body.editor.Activity.SplashHomeActivity;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Each item is a file name relative to assets/shapes/. The adapter keeps the caller's list rather
 * than a copy, so getItemCount follows its size.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.Viewholder> {

    /**
     * Used for inflation, Glide, asset access and every startActivity call. CropActivity is
     * started from it without FLAG_ACTIVITY_NEW_TASK, so it is expected to be an Activity context.
     */
    public Context context;
    public ArrayList<String> shapeNames;
    /**
     * Reassigned on each AdsDialog call. The cancel button dismisses its own captured copy, not
     * whatever this field holds later.
     */
    public Dialog adsDialog;

    public ShapeAdapter(Context context, ArrayList<String> shapeNames) {
        this.context = context;
        this.shapeNames = shapeNames;

    }

    /**
     * Shows a randomly chosen in-house ad in a full-screen dialog, or goes straight to
     * CropActivity when there are no ads or when building the dialog throws. Once shown, the
     * dialog can be left only through its cancel button, which also opens CropActivity. The
     * download button and the ad image open the ad's playurl instead.
     */
    private void AdsDialog() {
        try {
            // With an empty list no dialog is built and the crop screen opens at once.
            if (SplashHomeActivity.adslist.size() > 0) {

                int from = 0;
                int to = SplashHomeActivity.adslist.size();
                Random r = new Random();
                // from is 0, so this is nextInt(size). With three ads, for example, index is 0, 1
                // or 2. The value is captured once, so every listener below refers to the same ad.
                final int index = r.nextInt(to - from) + from;
                adsDialog = new Dialog(context, android.R.style.Theme_Light);
                final Dialog shownDialog = adsDialog;

                adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                adsDialog.setContentView(R.layout.activity_full_screen_ads);
                adsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Not cancelable, so back presses and outside touches do not close it.
                adsDialog.setCancelable(false);

                ImageView iv_ad_image = adsDialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout fl_ad_image = adsDialog.findViewById(R.id.fl_ad_image);
                final ImageView iv_corner_ad = adsDialog.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = adsDialog.findViewById(R.id.progressBar);
                final TextView tv_app_name = adsDialog.findViewById(R.id.tv_app_name);
                final RelativeLayout rll_ad_image = adsDialog.findViewById(R.id.rll_ad_image);
                final Button btn_cancel = adsDialog.findViewById(R.id.btn_cancel);
                final Button btn_download = adsDialog.findViewById(R.id.btn_download);
                // The image frame stays hidden until Picasso reports success, leaving the progress
                // bar as the only visible content.
                fl_ad_image.setVisibility(View.INVISIBLE);

                tv_app_name.setText(SplashHomeActivity.adslist.get(index).name);
                ViewTreeObserver vto = rll_ad_image.getViewTreeObserver();
                // Fires on the first layout pass and immediately unregisters itself, so it runs
                // once and changes nothing else. Before API 16 only the older
                // removeGlobalOnLayoutListener name exists.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            rll_ad_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            rll_ad_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                });


                // On success the frame and app name appear and the spinner hides. On error nothing
                // changes, so the spinner keeps showing.
                Picasso.with(context).load(SplashHomeActivity.adslist.get(index).imgurl).into(iv_ad_image, new Callback() {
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

                // Tapping the ad image does the same as the download button.
                iv_ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FLAG_ACTIVITY_NEW_TASK lets the VIEW intent start even when context is
                        // not an Activity.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashHomeActivity.adslist.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                final Animation zoomin
                        = AnimationUtils.loadAnimation(context,
                        R.anim.zoomin);

                final Animation zoomout
                        = AnimationUtils
                        .loadAnimation(context, R.anim.zoomout);
                final Animation blinking
                        = AnimationUtils
                        .loadAnimation(context, R.anim.shake);

                // The shake animation restarts itself from onAnimationEnd, so the download button
                // keeps shaking for as long as the dialog lives.
                btn_download.setAnimation(blinking);

                blinking.setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(
                                    Animation animation) {
                            }

                            @Override
                            public void
                            onAnimationEnd(Animation animation) {
                                btn_download.startAnimation(
                                        blinking);
                            }
                            @Override
                            public void onAnimationRepeat(
                                    Animation animation) {
                            }
                        });
                // zoomin and zoomout each start the other when they end, so once either one starts
                // on the corner image, the two alternate indefinitely.
                zoomin.setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(
                                    Animation animation) {
                            }
                            @Override
                            public void
                            onAnimationEnd(Animation animation) {
                                iv_corner_ad.startAnimation(
                                        zoomout);
                            }
                            @Override
                            public void onAnimationRepeat(
                                    Animation animation) {
                            }
                        });
                zoomout.setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(
                                    Animation animation) {
                            }
                            @Override
                            public void
                            onAnimationEnd(Animation animation) {
                                iv_corner_ad.startAnimation(
                                        zoomin);
                            }
                            @Override
                            public void onAnimationRepeat(
                                    Animation animation) {
                            }
                        });

                btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashHomeActivity.adslist.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured dialog is dismissed before the crop screen is launched.
                        shownDialog.dismiss();
                        Intent intent = new Intent(context, CropActivity.class);
                        context.startActivity(intent);
                    }
                });
                adsDialog.show();
            } else {
                Intent intent = new Intent(context, CropActivity.class);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(context, CropActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Replaces the shared interstitial when it has not finished loading. A loaded ad is left
     * untouched.
     */
    private void loadInterstialAdFb() {
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {

            // The old instance's listener is cleared first so it cannot call back into this
            // adapter after being dropped.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);

            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;

            // LoadAdsFb must assign a new mInterstitialAdfb, because the next line dereferences it
            // right after it was set to null.
            TattooMyPhotoApplication.singleton.LoadAdsFb();


            // Dismissal or an error triggers another reload check. Failures therefore keep
            // retrying for as long as the ad stays unloaded.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstialAdFb();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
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
            });


        }

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row's root layout_* attributes are not applied.
        return new Viewholder(LayoutInflater.from(context).inflate(R.layout.row_shape_image, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder holder, final int position) {

        // Loads the shape at full size with neither disk nor memory caching, so every bind decodes
        // the asset again.
        Glide.with(context)
                .asBitmap()
                .load(Uri.parse("file:///android_asset/shapes/" + shapeNames.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(holder.mShape) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        holder.mShape.setImageBitmap(resource);
                        holder.mProgress.setVisibility(View.GONE);
                    }
                });

        holder.mShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click decodes the asset again at full size, independently of the thumbnail
                // load above.
                AssetManager assetManager = context.getAssets();
                InputStream istr = null;
                try {
                    // If opening fails, the exception is only printed and istr stays null when it
                    // reaches decodeStream.
                    istr = assetManager.open("shapes/" + shapeNames.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Share.mShapeBitmap = BitmapFactory.decodeStream(istr);
                if (istr != null) {
                    try {
                        // The stream is closed only after decoding, because decodeStream reads
                        // from it.
                        istr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The drawable is used only in the log line below.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), Share.mShapeBitmap);
                Log.e("IMAGE", "onClick: " + Share.mShapeBitmap + "/"+bitmapDrawable);

                // Every tap inserts a new gallery image titled "Title". The returned string is the
                // new item's content URI, or null when the insert fails; then the tap goes no further.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), Share.mShapeBitmap, "Title", null);
                if (path == null) {
                    return;
                }
                // The URI is stored before either ad path runs, so it is already set by the time
                // any of them opens CropActivity.
                Share.image_uri = Uri.parse(path);
                // A true result means an interstitial is being shown. The listener attached next
                // decides what happens once it closes or fails.
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {

                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // After the ad closes, a fresh one is requested before the crop screen
                            // opens.
                            loadInterstialAdFb();
                            Intent intent = new Intent(context, CropActivity.class);
                            context.startActivity(intent);
                            Log.e("IMAGE", "onClick: " + Share.image_uri);

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // If the interstitial fails, the flow falls back to the in-house ad
                            // dialog.
                            AdsDialog();
                            Log.e("IMAGE", "onClick: " + Share.image_uri);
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
                    // When no interstitial is shown, the in-house ad dialog or its direct
                    // crop-screen fallback takes over.
                    AdsDialog();
                    Log.e("IMAGE", "onClick: " + Share.image_uri);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return shapeNames.size();
    }

    /**
     * Holds the shape ImageView and the progress bar that stays visible until Glide delivers that
     * row's bitmap.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        public ImageView mShape;
        public ProgressBar mProgress;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            mShape = itemView.findViewById(R.id.iv_shape_item);
            mProgress = itemView.findViewById(R.id.pg_bar);
        }

    }
}
