/*
 * Shows remote images described by JSON objects and, on a tap, passes that image's larger URL to
 * CropActivity. Each object must contain low_resolution and standard_resolution objects, each with
 * a url string. The first URL feeds the Picasso thumbnail and the second is parsed into
 * Share.image_uri on click. A tap finishes GalleryActivity through its static instance, starts
 * cropping with a slide transition and then finishes the hosting activity.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.velrania.onphotos.name.body.editor.Activity.CropActivity;
import com.velrania.onphotos.name.body.editor.Activity.GalleryActivity;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramImageAdapter extends RecyclerView.Adapter<InstagramImageAdapter.ViewHolder> {

    public Activity activity;
    public ArrayList<JSONObject> al_image = new ArrayList<>();

    public InstagramImageAdapter(Activity activity, ArrayList<JSONObject> al_image) {
        this.activity = activity;
        this.al_image = al_image;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_photo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return al_image.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            // A holder marked non-recyclable is not reused for another position, so a late Picasso
            // result can only land in its own row.
            holder.setIsRecyclable(false);
            // fit with centerCrop scales the image to the view's bounds and crops the overflow. If
            // a key is missing, the JSONException skips the load and the next line, so albumName
            // stays visible.
            Picasso.with(activity).load(al_image.get(position).getJSONObject("low_resolution").getString("url")).centerCrop().fit().placeholder(R.drawable.progress_animation).into(holder.image);
            holder.albumName.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, a screenHeight of 1920 gives 480 px rows.
        holder.image.getLayoutParams().height = Share.screenHeight / 4;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.galleryActivity.finish();
                try {
                    Share.image_uri = Uri.parse(al_image.get(position).getJSONObject("standard_resolution").getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent cropIntent = new Intent(activity, CropActivity.class);
                activity.startActivity(cropIntent);
                // Called right after startActivity, so the right_in and left_out animations apply
                // to this transition.
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                activity.finish();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView albumName;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_album_image);
            albumName = itemView.findViewById(R.id.tv_album_name);
        }
    }
}
