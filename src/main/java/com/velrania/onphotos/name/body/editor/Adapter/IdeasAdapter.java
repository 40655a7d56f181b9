/*
 * Shows image files from the app's ideas asset folder and opens FullScreenIdeaActivity for the
 * tapped one, with an ad shown first. Binding decodes each asset at full size with Glide caching
 * switched off and hides that row's progress bar once the bitmap is set. A tap either attaches a
 * listener to the application singleton's interstitial, so the viewer opens when the ad is
 * dismissed, or calls AdsDialog. AdsDialog shows a random entry from SplashHomeActivity.adslist in
 * a full-screen dialog whose cancel button opens the viewer. Each path stores the row's adapter
 * position in Share.current_position for the viewer to read.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.velrania.onphotos.name.body.editor.Activity.FullScreenIdeaActivity;
import com.velrania.onphotos.name.body.editor.Activity.SplashHomeActivity;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.util.ArrayList;
import java.util.Random;

public class IdeasAdapter extends RecyclerView.Adapter<IdeasAdapter.Viewholder> {

    /**
     * File names relative to the assets ideas folder. The list is held by reference, not copied.
     */
    public ArrayList<String> imagePaths;
    public Context context;
    /**
     * Holds the dialog from the most recent AdsDialog call; each call overwrites it, which is why
     * the cancel handler works on its own local copy.
     */
    public Dialog dialog;
    public IdeasAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    /**
     * Acts only when the singleton's interstitial is not loaded. It detaches the old listener,
     * drops the reference and calls LoadAdsFb, which must leave a new mInterstitialAdfb in place
     * before the next line calls setAdListener on it. When an ad is already loaded, nothing
     * changes.
     */
    private void loadInterstialAdFb() {
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;
            TattooMyPhotoApplication.singleton.LoadAdsFb();
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal and errors both call back into this method, which checks
                    // isAdLoaded again and requests a fresh ad only if none is loaded.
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


    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder viewholder, int position) {
        Glide.with(this.context).asBitmap().load(Uri.parse("file:///android_asset/ideas/" + this.imagePaths.get(position))).diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).override(Target.SIZE_ORIGINAL).
                into(new BitmapImageViewTarget(viewholder.mIdeas) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        viewholder.mIdeas.setImageBitmap(bitmap);
                        viewholder.itemView.findViewById(R.id.pg_bar).setVisibility(View.GONE);
                    }

                });

        // If showInterstitialfb returns true, the viewer opens once the interstitial is
        // dismissed. Otherwise the in-app ad dialog handles the rest.
        viewholder.mIdeas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
                    // This listener replaces any listener set by loadInterstialAdFb. An ad error
                    // falls back to the in-app ad dialog, so the tap still ends with a way to
                    // reach the viewer.
                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad arg0) {

                            // The next ad is requested before the viewer starts, so it can load
                            // while the user is in the viewer.
                            loadInterstialAdFb();
                            Intent intent = new Intent(context, FullScreenIdeaActivity.class);
                            context.startActivity(intent);
                            // Read at dismissal time, not at tap time. A row removed in between
                            // yields RecyclerView.NO_POSITION (-1). This runs on the main thread
                            // before the started activity is created, so the viewer sees the new
                            // value.
                            Share.current_position = viewholder.getAdapterPosition();

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            AdsDialog(viewholder);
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
                    AdsDialog(viewholder);
                }
            }
        });

    }

    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout root's own layout_ attributes, so the
        // layout manager supplies default params for each row.
        return new Viewholder(LayoutInflater.from(this.context).inflate(R.layout.row_shape_image, null));
    }

    /**
     * Keeps only the image view; the progress bar is looked up through itemView on each load.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        public ImageView mIdeas;

        public Viewholder(@NonNull View view) {
            super(view);
            this.mIdeas = view.findViewById(R.id.iv_shape_item);
        }
    }

    /**
     * Any failure while building the dialog, or an empty ad list, sends the user straight to the
     * viewer. Only exceptions thrown here are caught; handlers that run later are outside this
     * try.
     */
    private void AdsDialog(final Viewholder viewholder) {
        try {
            if (SplashHomeActivity.adslist.size() > 0) {
                // size - 1 followed by + 1 gives nextInt(list size), an index from 0 to size - 1.
                // For example, 3 entries give 0, 1 or 2.
                int size = SplashHomeActivity.adslist.size() - 1;
                int index = new Random().nextInt(size + 1);
                // A full-screen, untitled dialog with a transparent window background. Because it
                // is not cancelable, back does not close it, and the cancel button is the way out.
                dialog = new Dialog(context, android.R.style.Theme_Light);
                final Dialog shownDialog = dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_full_screen_ads);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                final ImageView adImage = dialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout adImageFrame = dialog.findViewById(R.id.fl_ad_image);
                ImageView cornerAd = dialog.findViewById(R.id.iv_corner_ad);
                final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
                final TextView appName = dialog.findViewById(R.id.tv_app_name);
                final RelativeLayout adImageBox = dialog.findViewById(R.id.rll_ad_image);
                Button cancelButton = dialog.findViewById(R.id.btn_cancel);
                final Button downloadButton = dialog.findViewById(R.id.btn_download);
                // The ad frame stays hidden until Picasso reports success; onSuccess then shows
                // the frame and the app name and hides the progress bar. On error nothing changes.
                adImageFrame.setVisibility(View.INVISIBLE);
                appName.setText(SplashHomeActivity.adslist.get(index).name);
                // Removes itself on the first layout pass and does nothing else.
                adImageBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adImageBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                Picasso.with(context).load(SplashHomeActivity.adslist.get(index).imgurl).into(adImage, new Callback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess() {
                        System.gc();
                        adImageFrame.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        appName.setVisibility(View.VISIBLE);
                    }

                });
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the entry's playurl with a VIEW intent in a new task.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashHomeActivity.adslist.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                final Animation zoomIn = AnimationUtils.loadAnimation(this.context, R.anim.zoomin);
                final Animation zoomOut = AnimationUtils.loadAnimation(this.context, R.anim.zoomout);
                final Animation shake = AnimationUtils.loadAnimation(this.context, R.anim.shake);
                // The end listener below starts shake again each time it finishes, so the download
                // button keeps shaking while the dialog is shown.
                downloadButton.setAnimation(shake);
                // keeps the download button shaking
                shake.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        downloadButton.startAnimation(shake);
                    }
                });
                zoomIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomOut);
                    }
                });
                zoomOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomIn);
                    }
                });
                // Opens the same playurl as tapping the ad image.
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashHomeActivity.adslist.get(index).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                // Dismisses through shownDialog, the dialog this handler was built with, even if a
                // later call has replaced the dialog field. It then opens the viewer just as the
                // ad path does.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shownDialog.dismiss();
                        Intent intent = new Intent(context, FullScreenIdeaActivity.class);
                        context.startActivity(intent);
                        Share.current_position = viewholder.getAdapterPosition();
                    }
                });
                dialog.show();
            }
            else {
                // With no ad entries, the viewer opens right away.
                Intent intent = new Intent(context, FullScreenIdeaActivity.class);
                context.startActivity(intent);
                Share.current_position = viewholder.getAdapterPosition();
            }
        }
        catch (Exception e) {
            // Same fallback as an empty list, so a failure here still takes the tap to the viewer.
            Intent intent = new Intent(context, FullScreenIdeaActivity.class);
            context.startActivity(intent);
            Share.current_position = viewholder.getAdapterPosition();
        }
    }
}
