/*
 * Shows the photos of one album in a grid and sends the tapped photo on to the next editing
 * screen. Each row decodes its path with Glide without caching. A failed decode shows the
 * corrupt-image view and tags the row "failed", and a later tap on that row only shows an alert. A
 * tap on any other row passes through redirectAfterAd and showInterstitialAd before
 * redirectActivity, which picks the target screen from the static Share flags: the two sticker
 * modes decode the full bitmap for ImageEditorActivity, and otherwise the path is saved and
 * CropActivity opens.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velrania.onphotos.name.body.editor.Activity.CropActivity;
import com.velrania.onphotos.name.body.editor.Activity.ImageEditorActivity;
import com.velrania.onphotos.name.body.editor.Activity.PhotoPickupActivity;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhoneAlbumImagesAdapter extends RecyclerView.Adapter<PhoneAlbumImagesAdapter.ViewHolder> {

    /**
     * Absolute file paths of the album's photos. The constructor replaces this with the caller's
     * list.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * activity hosts the grid and starts the next screen. pickupActivity is read from the static
     * PhotoPickupActivity.faceActivity at construction.
     */
    public Activity activity, pickupActivity;

    /**
     * Holds one item_phone_photo row. The album name view is hidden for photos, and corruptImage
     * takes the place of image when decoding fails.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView albumName;
        public ImageView image, corruptImage;

        public ViewHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.tv_album_name);
            image = itemView.findViewById(R.id.iv_album_image);
            corruptImage = itemView.findViewById(R.id.iv_corrupt_image);
        }
    }

    public PhoneAlbumImagesAdapter(Activity activity, ArrayList<String> imagePaths) {

        this.pickupActivity = PhotoPickupActivity.faceActivity;
        this.activity=activity;
        this.imagePaths = imagePaths;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_photo, viewGroup, false);

        return new ViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Non-recyclable rows keep the "failed" tag that the listener sets on the same item view
        // the click listener later reads.
        holder.setIsRecyclable(false);

        holder.albumName.setVisibility(View.GONE);

        // Same sizing as the album list: a third of the stored screen_height, so 1920 gives 640
        // px.
        holder.image.getLayoutParams().height = SharedPrefs.getInt(activity, "screen_height")/3;

        // No disk or memory cache is used, so every bind decodes the file at its path again.
        Glide.with(activity)
                .asBitmap()
                .load(new File(imagePaths.get(position)))
                .error(R.drawable.appicon)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning true keeps Glide from passing the failure to the target, so
                        // the swap to the corrupt-image view made here is what the user sees.
                        holder.image.setVisibility(View.GONE);
                        holder.corruptImage.setVisibility(View.VISIBLE);
                        // onClick checks this tag and will not open the photo when it is set.
                        holder.itemView.setTag("failed");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Clears any earlier failure state first, then sets the bitmap here,
                        // because returning true stops Glide from setting it.
                        holder.corruptImage.setVisibility(View.GONE);
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.setImageBitmap(bitmap);
                        return true;
                    }
                })
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String tag_name = "";
                // The cast requires the root of item_phone_photo to be a RelativeLayout; any other
                // root type throws ClassCastException.
                RelativeLayout relativeLayout = (RelativeLayout)view;
                if (relativeLayout.getTag() != null)
                    tag_name = relativeLayout.getTag().toString();

                // A null tag leaves tag_name empty. Untagged rows and rows with any tag other than
                // "failed" both go on to open the photo.
                if (tag_name!=null && !tag_name.equals("")){

                    Log.e("onClick: ", "getTag ==> "+relativeLayout.getTag());

                    if (tag_name.equals("failed"))
                        Share.showAlert(activity,activity.getString(R.string.app_name),activity.getString(R.string.image_failed_error));
                    else
                        performClick();
                }else {
                    performClick();
                }
            }

            private void performClick() {
                // Uses the position captured when this row was bound.
                redirectAfterAd(position);
            }
        });

    }

    /**
     * When showInterstitialfb() returns true, navigation waits for the ad listener:
     * dismissal or an error then redirects. Otherwise the redirect happens at once.
     */
    private void showInterstitialAd(final int pos) {

        //------------------------------- Show Facebook Ad ---------------------------------------

        if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {


            // Sets this listener on the interstitial held by the application singleton, which is
            // shared across screens.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Starts loading a fresh ad first, then opens the screen for the tapped photo.
                    reloadInterstitialAd();
                    redirectWithoutAd(pos);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // An ad error still completes the redirect, so the tap is not lost.
                    redirectWithoutAd(pos);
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
            redirectActivity(pos);
        }

    }

    private void redirectWithoutAd(int pos) {
        redirectActivity(pos);
    }

    /**
     * Entry point for a tap, so opening any photo first goes through the ad check.
     */
    private void redirectAfterAd(int pos) {
        showInterstitialAd(pos);
    }

    private void reloadInterstitialAd() {
        loadInterstialAdFb();
    }

    private void loadInterstialAdFb() {

        // Rebuilds only when the current ad is not loaded. It detaches the old listener, drops the
        // reference and calls LoadAdsFb(), which must leave mInterstitialAdfb non-null because it
        // is used again right after.
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()){

            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;
            TattooMyPhotoApplication.singleton.LoadAdsFb();

            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Dismissal and error both call reloadInterstitialAd, so loading is tried again
                // each time the ad is not ready.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd();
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
     * isStickerfromHome is checked first and takes priority. The other two branches cover
     * isStickerfrom false and true, so exactly one branch runs.
     */
    private void redirectActivity(int position) {

        Bitmap bmp = null;

        Log.e("isStickerfrom", "redirectActivity: " + Share.isStickerfrom);
        Log.e("isStickerfrom", "redirectActivity: " + Share.isStickerfromHome);

        if (Share.isStickerfromHome) {
            Log.e("isStickerfrom", "redirectActivity====>2: isStickerfrom");
            Share.image_uri = Uri.parse("file:///" + imagePaths.get(position));
            Log.e("image_uri", "redirectActivity:===>1 " + Share.image_uri);

            // The full-size bitmap is decoded into Share.image_bitmap. On IOException the failure
            // alert is shown and the editor does not start.
            try {
                bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Share.image_uri);
            } catch (IOException e) {
                e.printStackTrace();
                Share.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.image_failed_error));
                return;
            }
            // The bitmap reaches the next screen only through the static Share.image_bitmap,
            // because this intent carries no extras.
            Share.image_bitmap = bmp;
            Log.e("image_bitmap", "redirectActivity: " + Share.image_bitmap);

            Intent intent = new Intent(activity, ImageEditorActivity.class);
            activity.startActivity(intent);

        } else if (!Share.isStickerfrom) {
            Log.e("isStickerfrom", "redirectActivity====>1: isStickerfrom");
            // This branch decodes no bitmap. It saves the URI under selected_image_uri, sets
            // Share.image_uri, and passes the raw path and the PhotoAlbum source as extras.
            SharedPrefs.save(activity, "selected_image_uri", Uri.parse("file:///" + imagePaths.get(position)).toString());
            Share.image_uri = Uri.parse("file:///" + imagePaths.get(position));
            Intent intent = new Intent(activity, CropActivity.class);
            intent.putExtra("activity", "PhotoAlbum");
            intent.putExtra("selected_phone_image", imagePaths.get(position));
            activity.startActivity(intent);
            // Applies the slide-in transition after startActivity.
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);

        } else if (Share.isStickerfrom) {
            Log.e("isStickerfrom", "redirectActivity====>2: isStickerfrom");
            Share.image_uri = Uri.parse("file:///" + imagePaths.get(position));
            Log.e("image_uri", "redirectActivity:===>1 " + Share.image_uri);

            // Same decode and failure alert as the isStickerfromHome branch: on IOException
            // nothing is stored and the editor does not start.
            try {
                bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Share.image_uri);
            } catch (IOException e) {
                e.printStackTrace();
                Share.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.image_failed_error));
                return;
            }
            Share.image_bitmap = bmp;
            Log.e("image_bitmap", "redirectActivity: " + Share.image_bitmap);

            Intent intent = new Intent(activity, ImageEditorActivity.class);
            activity.startActivity(intent);
        }

    }

}
