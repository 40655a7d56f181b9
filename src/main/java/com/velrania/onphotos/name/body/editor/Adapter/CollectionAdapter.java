/*
 * Shows a grid of drawable resources and turns a tap into a selection that is handed on through
 * static fields of Share, not intent extras. Each bind loads the resource with Glide and attaches
 * a click listener. When TattooMyPhotoApplication.singleton.showInterstitialfb() returns true, the
 * selection waits for the interstitial's dismissed or error callback; otherwise it runs at once.
 * Share.isMakerHome picks the outcome: either the bitmap goes to Share.bitmapforErase and
 * ImageEditorActivity starts, or it goes to Share.SELCTED_COLLECTION and the host activity
 * finishes. After a dismissal, retryInterstitialAd reloads the shared interstitial if it is not
 * already loaded.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.velrania.onphotos.name.body.editor.Activity.ImageEditorActivity;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyviewHolder> {


    /**
     * Used for Glide, resources and starting activities. The non-maker path casts it to Activity
     * to call finish(), so that path throws ClassCastException if the adapter was built with any
     * other Context.
     */
    public Context context;
    /**
     * Drawable resource ids, one per cell. Each id is loaded by Glide for the preview and decoded
     * again on tap, and it must resolve to a bitmap drawable because the tap casts the result to
     * BitmapDrawable.
     */
    public List<Integer> collectionIds;




    public CollectionAdapter(Context context, List<Integer> collectionIds) {
        this.context = context;
        this.collectionIds = collectionIds;
    }

    @Override
    public int getItemCount() {
        return  collectionIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyviewHolder holder, final int position) {

        // SIZE_ORIGINAL decodes the image at full resolution.
        // Both the disk cache and the memory cache are skipped, so every bind decodes the resource
        // again.
        Glide.with(context).asBitmap().load(collectionIds.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(holder.imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Overriding onResourceReady sets the bitmap directly, so the transition argument
                // is not applied.
                holder.imageView.setImageBitmap(resource);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this returns true, the selection is not done here. It moves into the
                // listener below and runs only when the ad reports dismissed or error. Each tap
                // installs a new listener on the shared mInterstitialAdfb, capturing this cell's
                // position.
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads the shared interstitial before the selection runs. The
                            // selection below still uses the position captured when this cell was
                            // bound.
                            retryInterstitialAd(CollectionAdapter.this);
                            // Maker-home path: the three Share mode flags are set before the
                            // editor starts. The resource is then decoded again via getDrawable
                            // and cast to BitmapDrawable, so a non-bitmap resource such as a
                            // vector drawable throws ClassCastException here.
                            if (Share.isMakerHome) {
                                Log.e("LOGO", "onClick: If");
                                Share.eraseSticker=true;
                                Share.isEditHome=true;
                                Share.isFromStickerTouch= false;
                                Intent intent = new Intent(context, ImageEditorActivity.class);
                                Share.drawableforErase = context.getResources().getDrawable(collectionIds.get(position));

                                Share.bitmapforErase = ((BitmapDrawable) Share.drawableforErase).getBitmap();
                                Log.e("bitmapforErase", "onClick: " + Share.drawableforErase);
                                context.startActivity(intent);
                            } else {
                                Log.e("LOGO", "onClick: Else");
                                Resources resources = context.getResources();
                                Drawable drawable = resources.getDrawable(collectionIds.get(position));
                                // getCurrent() returns the drawable being drawn now. For a plain
                                // BitmapDrawable that is the drawable itself; for a state list it
                                // is the active child, which must still be a BitmapDrawable.
                                Drawable current = drawable.getCurrent();
                                // The bitmap stays in Share.SELCTED_COLLECTION and the host
                                // activity is finished, so the choice leaves this screen only
                                // through Share.
                                Share.SELCTED_COLLECTION = ((BitmapDrawable) current).getBitmap();
                                Log.e("ALEX", "onClick: SELECT " + Share.SELCTED_COLLECTION);

                                ((Activity) context).finish();
                            }

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Same selection as the dismissed case, but without reloading the ad
                            // first.
                            if (Share.isMakerHome) {
                                Log.e("LOGO", "onClick: If");
                                Share.eraseSticker=true;
                                Share.isEditHome=true;
                                Share.isFromStickerTouch= false;
                                Intent intent = new Intent(context, ImageEditorActivity.class);
                                Share.drawableforErase = context.getResources().getDrawable(collectionIds.get(position));

                                Share.bitmapforErase = ((BitmapDrawable) Share.drawableforErase).getBitmap();
                                Log.e("bitmapforErase", "onClick: " + Share.drawableforErase);
                                context.startActivity(intent);
                            } else {
                                Log.e("LOGO", "onClick: Else");
                                Resources resources = context.getResources();
                                Drawable drawable = resources.getDrawable(collectionIds.get(position));
                                Drawable current = drawable.getCurrent();
                                Share.SELCTED_COLLECTION = ((BitmapDrawable) current).getBitmap();
                                Log.e("ALEX", "onClick: SELECT " + Share.SELCTED_COLLECTION);

                                ((Activity) context).finish();
                            }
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
                }else {
                    // No ad to wait for, so the selection runs straight away with the same two
                    // branches as the ad callbacks.
                    if (Share.isMakerHome) {
                        Log.e("LOGO", "onClick: If");
                        Share.eraseSticker=true;
                        Share.isEditHome=true;
                        Share.isFromStickerTouch= false;
                        Intent intent = new Intent(context, ImageEditorActivity.class);
                        Share.drawableforErase = context.getResources().getDrawable(collectionIds.get(position));

                        Share.bitmapforErase = ((BitmapDrawable) Share.drawableforErase).getBitmap();
                        Log.e("bitmapforErase", "onClick: " + Share.drawableforErase);
                        context.startActivity(intent);
                    } else {
                        Log.e("LOGO", "onClick: Else");
                        Resources resources = context.getResources();
                        Drawable drawable = resources.getDrawable(collectionIds.get(position));
                        Drawable current = drawable.getCurrent();
                        Share.SELCTED_COLLECTION = ((BitmapDrawable) current).getBitmap();
                        Log.e("ALEX", "onClick: SELECT " + Share.SELCTED_COLLECTION);

                        ((Activity) context).finish();
                    }
                }

            }
        });
    }
    /**
     * Static entry point the ad callbacks use to reload through a given adapter instance; they
     * pass CollectionAdapter.this.
     */
    public static void retryInterstitialAd(CollectionAdapter adapter) {
        adapter.loadInterstialAdFb();

    }

    private void loadInterstialAdFb() {
        // Reloads only when the current interstitial has not loaded, so a loaded ad is kept for
        // the next tap. Reading mInterstitialAdfb here requires it to be non-null.
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            // The old listener is detached and the field cleared before LoadAdsFb(). That call
            // must assign a new interstitial, because the next statement calls setAdListener on
            // the field.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;

            TattooMyPhotoApplication.singleton.LoadAdsFb();
            // This listener has no selection logic. Dismissal and error both call
            // retryInterstitialAd again, so each failure starts another pass through
            // loadInterstialAdFb until isAdLoaded() reports true.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    retryInterstitialAd(CollectionAdapter.this);

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    retryInterstitialAd(CollectionAdapter.this);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }

    }
    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // row_shap is inflated against the parent with attachToRoot false, so its layout params
        // fit the RecyclerView while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shap,parent,false);
        return new MyviewHolder(view);
    }
    /**
     * Holds the single ImageView (iv_logo) that both shows the preview and receives the click.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_logo);

        }




    }





}
