/*
 * Shows saved image files in a grid. Each row loads one File from al_my_photos with Glide as a
 * center-cropped bitmap, sized from a screen width read once in the constructor, and passes taps
 * to the OnItemClickListener given at construction. The constructor keeps the caller's list by
 * reference, so the caller owns that list and must notify the adapter after changing it.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrania.onphotos.name.body.editor.R;

import java.io.File;
import java.util.ArrayList;

public class MyPhotosAdapter extends RecyclerView.Adapter<MyPhotosAdapter.ViewHolder> {

    public final Context context;
    /**
     * The constructor replaces this empty initial list with the caller's list.
     */
    public ArrayList<File> al_my_photos = new ArrayList<>();
    public OnItemClickListener mOnItemClickListener;
    /**
     * Display width in pixels, read once in the constructor and reused to size every row.
     */
    public int screenWidth;


    /**
     * Caches the image and progress views of one row_name layout, so binding does not search the
     * view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_cake_image);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MyPhotosAdapter(final Context context, ArrayList<File> al_my_photos, OnItemClickListener onItemClickListener) {

        this.context = context;
        this.al_my_photos = al_my_photos;

        // Casts to Activity to reach the window manager, so a Context that is not an Activity
        // throws ClassCastException here.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return al_my_photos.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Disk and memory caching are both on, and the listener hides the progress bar whether the
        // load fails or succeeds.
        Glide.with(context)
                .asBitmap()
                .load(al_my_photos.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .centerCrop()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on and report the failure to the target
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Clears Glide's memory cache after each loaded bitmap. Returning false
                        // still lets Glide put the bitmap into the ImageView.
                        Glide.get(context).clearMemory();
                        return false;
                    }
                })
                .into(holder.imageView);

        // Example: a 1080 px wide screen gives 1080/3 = 360 px wide and (int)(360 * 1.2) = 432 px
        // tall. The integer division happens before the multiply.
        holder.imageView.getLayoutParams().width = screenWidth / 3;
        holder.imageView.getLayoutParams().height = (int) ((screenWidth / 3) * 1.2);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this holder was bound.
                mOnItemClickListener.onItemClick(view, position);
            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_name, viewGroup, false);
        return new ViewHolder(v);
    }

}
