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

public class HairStyleAdapter extends RecyclerView.Adapter<HairStyleAdapter.Viewholder> {
    public Context context;
    /**
     * Names relative to hair/; the same name builds both the Glide URI and the AssetManager path.
     */
    public ArrayList<String> hairFiles;

    public HairStyleAdapter(ArrayList<String> hairFiles, Context context) {

        this.hairFiles = hairFiles;
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root's layout attributes are ignored and RecyclerView assigns
        // default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_life_style_item, null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {

        Glide.with(context).asBitmap().load(Uri.parse("file:///android_asset/hair/" + hairFiles.get(position))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(holder.imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.imageView.setImageBitmap(resource);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed open is only printed and leaves the stream null, which skips the close
                // below.
                InputStream inputStream = null;
                AssetManager assetManager = context.getAssets();
                try {
                    inputStream = assetManager.open("hair/" + hairFiles.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                // The sticker is stored before finish(), and the context cast requires an
                // Activity.
                Share.hair_sticker = new DrawableSticker(drawable);
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return hairFiles.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public Viewholder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_tattoo_style);
        }
    }
}
