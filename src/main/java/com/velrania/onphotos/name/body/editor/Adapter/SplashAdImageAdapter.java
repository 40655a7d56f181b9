/*
 * Binds each promoted app's name at once, loads its image as a bitmap with Glide and, when the
 * bitmap arrives, shows it and hides the row's progress spinner. The list is kept by reference, so
 * the count and rows follow whatever list the caller passed. A tap opens the entry's playurl with
 * ACTION_VIEW.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrania.onphotos.name.body.editor.Model.AdsModel;
import com.velrania.onphotos.name.body.editor.R;

import java.util.List;

/**
 * Splash grid of promoted apps (name and image); a tap opens the entry's store link in a new task,
 * since the context is the application's.
 */
public class SplashAdImageAdapter extends RecyclerView.Adapter<SplashAdImageAdapter.ViewHolder> {
    public List<AdsModel> adsModels;
    public Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public TextView appName;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            this.adImage = view.findViewById(R.id.iv_ad_image);
            this.appName = view.findViewById(R.id.tv_app_name);
            this.progressBar = view.findViewById(R.id.progressBar);
        }
    }

    public SplashAdImageAdapter(Context context, List<AdsModel> adsModels) {
        this.context = context;
        this.adsModels = adsModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_row_ad_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.appName.setText(adsModels.get(position).name);
        // The bitmap is set by hand in onResourceReady; no failure callback is overridden, so the
        // spinner stays visible when a load fails.
        Glide.with(context).asBitmap().load(adsModels.get(position).imgurl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                viewHolder.adImage.setImageBitmap(bitmap);
                // The spinner is hidden only after the image is placed, so a row shows either the
                // spinner or its picture.
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up by the position captured when the row was bound.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsModels.get(position).playurl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the current size of the caller's list.
        return adsModels.size();
    }
}
