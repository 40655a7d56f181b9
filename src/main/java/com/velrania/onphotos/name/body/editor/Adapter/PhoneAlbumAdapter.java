/*
 * Lists the phone's photo albums. Each row shows an album name and a cover image decoded from
 * getCoverUri() as a file path, with the cover height set to a third of the screen_height value
 * stored in SharedPrefs, which must be saved before rows are bound. Tapping a row copies the photo
 * paths of that album into imageUris, sets PhotoPickupActivity.is_closed, and opens
 * AlbumImagesActivity with the list under image_list and the album name under album_name.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrania.onphotos.name.body.editor.Activity.AlbumImagesActivity;
import com.velrania.onphotos.name.body.editor.Activity.PhotoPickupActivity;
import com.velrania.onphotos.name.body.editor.Model.PhoneAlbum;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PhoneAlbumAdapter extends RecyclerView.Adapter<PhoneAlbumAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's Vector, which implements List.
     */
    public List<PhoneAlbum> al_album = new ArrayList<>();
    public Context context;
    /**
     * One list shared by every click: it is cleared and refilled with the photo paths of the
     * tapped album before each launch.
     */
    public ArrayList<String> imageUris = new ArrayList<>();


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView coverImage;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_album_name);
            coverImage = itemView.findViewById(R.id.iv_album_image);
        }
    }

    /**
     * Keeps a reference to the caller's Vector rather than a copy.
     */
    public PhoneAlbumAdapter(Context context, Vector<PhoneAlbum> al_album) {

        this.context=context;
        this.al_album=al_album;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_photo, viewGroup, false);

        return new ViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return al_album.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Marks the holder non-recyclable, so the asynchronous Glide listener below writes into
        // the holder of this album and not into one reused for another position.
        holder.setIsRecyclable(false);

        // Example: a stored screen_height of 1920 gives a 640 px tall cover.
        holder.coverImage.getLayoutParams().height = SharedPrefs.getInt(context, "screen_height")/3;

        // Caching is off both on disk and in memory, so each bind decodes the cover file again.
        Glide.with(context)
                .asBitmap()
                .load(new File(al_album.get(position).getCoverUri()))
                .error(R.drawable.appicon)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning true means the listener has handled the failure and the target
                        // is not told. Instead the cover is hidden and the row is tagged failed.
                        holder.coverImage.setVisibility(View.GONE);
                        holder.itemView.setTag("failed");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Because true is returned, Glide does not set the bitmap itself. It is
                        // set here, and the view is made visible again in case an earlier failure
                        // hid it.
                        holder.coverImage.setVisibility(View.VISIBLE);
                        holder.coverImage.setImageBitmap(bitmap);
                        return true;
                    }
                })
                .into(holder.coverImage);

        holder.nameText.setText(al_album.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared first so paths from a previously tapped album do not carry over into
                // this intent.
                imageUris.clear();

                Log.e("TAG", "Images====>"+al_album.get(position).getAlbumPhotos().size());

                // Copies each photo URI string in album order, so an empty album sends an empty
                // list.
                for (int j = 0; j < al_album.get(position).getAlbumPhotos().size(); j++) {
                    imageUris.add(al_album.get(position).getAlbumPhotos().get(j).getPhotoUri());
                }

                // Sets the static flag before the album screen is opened.
                PhotoPickupActivity.is_closed = true;
                Intent intent=new Intent(context,AlbumImagesActivity.class);
                intent.putStringArrayListExtra("image_list",imageUris);
                intent.putExtra("album_name",al_album.get(position).getName());
                context.startActivity(intent);
            }
        });
    }

}
