/*
 * Fills grid cells with images from the "beard" assets folder, one cell per file name, each drawn
 * through Glide. Tapping a cell decodes that asset into a bitmap and wraps it as a DrawableSticker
 * in the static Share.beard_sticker field. It then sets RESULT_OK and finishes the host activity,
 * so the caller reads the chosen sticker from Share once the result arrives. Because of these
 * casts, the context passed in must be an Activity.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.stickerView.DrawableSticker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BeardAdapter extends RecyclerView.Adapter<BeardAdapter.Viewholder> {

    /**
     * Names relative to beard/, held by reference, so the owner's later changes to the list show
     * up after a notify call.
     */
    public ArrayList<String> fileNames;
    public Context context;


    public BeardAdapter(ArrayList<String> fileNames, Context context) {

        this.fileNames = fileNames;
        this.context = context;
    }


    @Override
    public Viewholder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the row's root layout params from XML are not resolved
        // against the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.row_life_style_item, null);

        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {

        // Disk and memory caching are both off and the size override keeps the original size, so
        // every bind decodes the asset again at full size, for example 800x800 whatever the cell
        // size is.
        Glide.with(context)
                .asBitmap()
                .load(Uri.parse("file:///android_asset/beard/" + fileNames.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .override(Target.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(holder.styleImage) {



                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        holder.styleImage.setImageBitmap(resource);
                    }


                });

        // The listener captures the position given at bind time, so a tap picks the name that was
        // bound to this cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AssetManager assetManager = context.getAssets();
                InputStream stickerImageInputStream = null;

                try {
                    stickerImageInputStream = assetManager.open("beard/" + fileNames.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap stickerImageBitmap = BitmapFactory.decodeStream(stickerImageInputStream);
                if (stickerImageInputStream != null) {
                    try {
                        stickerImageInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                BitmapDrawable stickerImageDrawable = new BitmapDrawable(context.getResources(), stickerImageBitmap);
                // The sticker is handed over through a static field, not an Intent extra, so the
                // receiving screen must read Share.beard_sticker.
                Share.beard_sticker = new DrawableSticker(stickerImageDrawable);
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();

            }
        });
    }

    @Override
    public int getItemCount() {

        // One cell per file name; an empty list shows an empty grid.
        return fileNames.size();
    }


    public class Viewholder extends RecyclerView.ViewHolder {

        public ImageView styleImage;

        public Viewholder(View itemView) {
            super(itemView);

            // Uses the same row layout and image id as CapAdapter.
            styleImage = itemView.findViewById(R.id.iv_tattoo_style);
        }


    }
}
