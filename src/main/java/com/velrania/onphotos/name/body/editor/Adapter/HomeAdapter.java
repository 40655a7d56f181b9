/*
 * Binds a list of common items to rows inflated from row_select_row_tattoo and forwards row taps
 * to a caller-supplied listener. Each bind makes the thumbnail a square 30% of the screen width.
 * For row_type "1" it loads the thumbnail and shows a step count. It always sets the title and
 * difficulty label. The row_type, thumbnail and steps come from items, but the title and type are
 * read from Share.all_list at the same position, so both lists must line up index for index and
 * all_list must be at least as long as items.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velrania.onphotos.name.body.editor.Model.common;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.DisplayMetricsHandler;
import com.velrania.onphotos.name.body.editor.Share.NetworkManager;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    public Context context;
    /**
     * The constructor replaces this empty default with the caller's list by reference, so later
     * changes to that list show up here once the adapter is notified.
     */
    public ArrayList<common> items = new ArrayList<>();
    /**
     * Called directly from every row tap with no null check, so it must be set before any row can
     * be clicked.
     */
    public OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HomeAdapter(Context context, ArrayList<common> items, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.items = items;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A row's width is only known after layout, so this one-shot listener copies ll_temp's
        // measured width onto ll_title's layout params. It removes itself on the first callback,
        // so it runs once per bind.
        holder.ll_temp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.ll_temp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = holder.ll_temp.getMeasuredWidth();
                holder.ll_title.getLayoutParams().width = width;
            }
        });

        // For example, a 1080 px wide screen gives 324 px for both sides, so every thumbnail is
        // square whatever the image's shape.
        holder.iv_thumb.getLayoutParams().height = (int) (DisplayMetricsHandler.getScreenWidth() * 0.3);
        holder.iv_thumb.getLayoutParams().width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.3);

        // row_type is compared case-insensitively. For "1" the level block is made visible and the
        // thumbnail is loaded. Other values hide the block and clear what a recycled row showed.
        if (items.get(position).row_type.equalsIgnoreCase("1")) {
            holder.ll_level_main.setVisibility(View.VISIBLE);
            // Both branches start the same Glide load into iv_thumb. Connectivity only changes the
            // log tag and whether a failure prints its stack trace. Every listener returns false,
            // so Glide still applies the loaded image or its failure handling itself.
            if (NetworkManager.isInternetConnected(context)) {
                Log.e("setimage", "onBindViewHolder:if ");
                Glide.with(context).load(items.get(position).thumb_image).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        e.printStackTrace();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.iv_thumb);
            } else {
                Log.e("setimage", "onBindViewHolder:else ");
                Glide.with(context).load(items.get(position).thumb_image).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.iv_thumb);
            }
            // The count is the size of the first step's images list, so steps must hold at least
            // one entry. For example, 5 images there shows "5 Steps".
            holder.tv_description.setText(items.get(position).steps.get(0).images.size() + " Steps");
        } else {
            holder.ll_level_main.setVisibility(View.GONE);
            // Clearing through Glide also cancels a request still in flight, which could otherwise
            // land its image in this recycled view later.
            Glide.with(context).clear(holder.iv_thumb);
            holder.tv_description.setText("");
        }
        holder.tv_title.setText(Share.all_list.get(position).category);

        // The type is compared case-insensitively. A value other than easy, medium or hard sets
        // neither iv_level nor tv_type, so the row keeps whatever they held before.
        if (Share.all_list.get(position).type.equalsIgnoreCase("easy")) {
            holder.iv_level.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_easy));
            holder.tv_type.setText(context.getResources().getString(R.string.easy));
        } else if (Share.all_list.get(position).type.equalsIgnoreCase("medium")) {
            holder.iv_level.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_normal));
            holder.tv_type.setText(context.getResources().getString(R.string.medium));
        } else if (Share.all_list.get(position).type.equalsIgnoreCase("hard")) {
            holder.iv_level.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hard));
            holder.tv_type.setText(context.getResources().getString(R.string.hard));
        }

        // The position is fixed when the row is bound. The listener receives that index even if
        // items changes later without a rebind.
        holder.ll_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_row_tattoo, parent, false);
        // There is one layout for every viewType. Inflating with the parent but attachToRoot false
        // applies the RecyclerView's layout params and leaves attaching to the RecyclerView.
        return new ViewHolder(itemLayoutView);
    }

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title, tv_description;
        public ImageView iv_thumb, iv_level;
        public LinearLayout ll_row, ll_level_main, ll_title, ll_temp;
        public TextView tv_type;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            iv_thumb = itemLayoutView.findViewById(R.id.iv_thumb);
            tv_title = itemLayoutView.findViewById(R.id.tv_title);
            tv_description = itemLayoutView.findViewById(R.id.tv_description);
            tv_type = itemLayoutView.findViewById(R.id.tv_type);
            ll_level_main = itemLayoutView.findViewById(R.id.ll_level_main);
            ll_row = itemLayoutView.findViewById(R.id.ll_row);
            iv_level = itemLayoutView.findViewById(R.id.iv_level);
            ll_title = itemLayoutView.findViewById(R.id.ll_title);
            ll_temp = itemLayoutView.findViewById(R.id.ll_temp);
        }
    }

}
