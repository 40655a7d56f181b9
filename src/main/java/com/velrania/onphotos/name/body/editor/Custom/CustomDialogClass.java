/*
 * Shows an in-app dialog that lists promoted apps in a three-column grid and offers cancel, exit
 * and share actions. onCreate sets the layout, then looks up the views, attaches the button
 * listeners and finally sizes the card and fills the grid, in that order, because each later step
 * uses fields set by an earlier one. The grid reads the shared GlobalData.al_ad_data list and
 * shows it newest-last-first by copying it in reverse order. The nested adapter loads each app's
 * thumbnail with Glide and opens the app's link when its tile is tapped. Every button tap ends
 * with the dialog dismissed.
 */
package com.velrania.onphotos.name.body.editor.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.velrania.onphotos.name.body.editor.Activity.MainMenuActivity;
import com.velrania.onphotos.name.body.editor.Model.AdModel;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.Share.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogClass extends Dialog implements View.OnClickListener {
    public Activity activity;
    public Button btn_cancel;
    public Button btn_exit;
    public CardView card_view;
    public ImageView iv_more_apps;
    public RecyclerView rcv_ad_images;

    /**
     * Binds one AdModel per grid tile, sizing each tile from the screen width rather than from the
     * layout.
     */
    public class AdImageAdapter extends RecyclerView.Adapter<AdImageAdapter.ViewHolder> {
        /**
         * Replaced by the list passed to the constructor, so the empty default list is only seen
         * if that list is the same object.
         */
        public List<AdModel> adModels = new ArrayList();
        public Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView adImage;
            public TextView appName;
            public ProgressBar progressBar;
            public ImageView adImageView;

            public ViewHolder(View view) {
                super(view);
                this.adImage = (ImageView) view.findViewById(R.id.iv_ad_image);
                this.appName = (TextView) view.findViewById(R.id.tv_app_name);
                this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                this.adImageView = (ImageView) view.findViewById(R.id.iv_ad);

            }
        }

        public AdImageAdapter(Context context, List<AdModel> list) {
            this.context = context;
            this.adModels = list;
        }

        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // Rows are never reused, so a Glide result that arrives late always lands in the row
            // it was requested for, not in a row rebound to another position.
            viewHolder.setIsRecyclable(false);
            SharedPrefs.getInt(this.context, "ITEM_SIZE");

            int itemSize = Share.screenWidth;
            // Tile edge is 23% of the screen width, e.g. 1080 px gives (int) 248.4 = 248 px for
            // both the image and the name's width.
            int tileSize = (int) (itemSize * 0.23d);
            ViewGroup.LayoutParams layoutParams = viewHolder.appName.getLayoutParams();
            ViewGroup.LayoutParams layoutParams2 = viewHolder.adImage.getLayoutParams();
            viewHolder.adImage.getLayoutParams().width = tileSize;
            layoutParams2.height = tileSize;
            layoutParams.width = tileSize;
            // The small overlay image is half a tile wide with a 105:125 height ratio, e.g. 248
            // gives 124 wide and 124 * 105 / 125 = 104 high in integer math.
            viewHolder.adImageView.getLayoutParams().width = tileSize / 2;
            viewHolder.adImageView.getLayoutParams().height = ((tileSize / 2) * 105) / 125;
            // Loads the full-size bitmap and only then hides the row's progress bar, so the
            // spinner stays visible until the thumbnail is in place.
            Glide.with(this.context).asBitmap().load(this.adModels.get(position).getThumb_image()).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    viewHolder.adImage.setImageBitmap(bitmap);
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            });
            // The position captured at bind time picks which app link opens, which holds because
            // rows are not recycled.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adModels.get(position).getApp_link())));
                }
            });
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_row_ad_data, viewGroup, false));
        }

        public int getItemCount() {
            return this.adModels.size();
        }
    }

    public CustomDialogClass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void initViewAction() {
        // Card takes 75% of the screen height and 90% of its width, e.g. 1920 x 1080 gives 1440 px
        // high and 972 px wide.
        this.card_view.getLayoutParams().height = (int) (((double) Share.screenHeight) * 0.75d);
        this.card_view.getLayoutParams().width = (int) (((double) Share.screenWidth) * 0.9d);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        rcv_ad_images.setLayoutManager(gridLayoutManager);
        // Copies the shared ad list in reverse so the last entry appears first, without reordering
        // GlobalData.al_ad_data itself.
        ArrayList<AdModel> reversedAds = new ArrayList<>();
        for (int i = GlobalData.al_ad_data.size() - 1; i >= 0; i--) {
            reversedAds.add(GlobalData.al_ad_data.get(i));
        }
        AdImageAdapter adImageAdapter = new AdImageAdapter(this.activity, reversedAds);
        rcv_ad_images.setAdapter(adImageAdapter);
    }


    private void findViews() {
        rcv_ad_images = findViewById(R.id.rv_load_ads);
        card_view = findViewById(R.id.card_view);
        iv_more_apps = findViewById(R.id.iv_more_apps);
        btn_exit = findViewById(R.id.btn_exit);
        btn_cancel = findViewById(R.id.btn_cancel);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);

        // findViews must run before setListeners and initViewAction, which both use the fields it
        // fills.
        findViews();
        setListeners();
        initViewAction();


    }

    private void setListeners() {
        btn_exit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        iv_more_apps.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel only dismisses; exit also opens MainMenuActivity and finishes the host activity;
        // the more-apps image opens a share chooser with a text message built from the app name
        // and a store link for this package.
        if (id != R.id.btn_cancel) {
            if (id != R.id.btn_exit) {
                if (id == R.id.iv_more_apps) {
                    try {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", this.activity.getResources().getString(R.string.app_name));
                        intent.putExtra("android.intent.extra.TEXT", ("Download this amazing " + this.activity.getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n") + "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + "\n\n");
                        this.activity.startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception unused) {
                    }
                }
            } else {
                dismiss();
                Intent intent = new Intent(activity, MainMenuActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            dismiss();
        }
        // Runs after every branch, so any click, including one on an unlisted view, closes the
        // dialog.
        dismiss();
    }
}
