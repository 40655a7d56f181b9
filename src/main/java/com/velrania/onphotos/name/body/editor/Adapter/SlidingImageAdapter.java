/*
 * Pages through images stored in the app's assets under ideas/, with one ViewPager page per entry
 * in imageNames. instantiateItem inflates a page and starts an uncached Glide load that fills the
 * page's ImageView and hides its spinner. It returns the page view itself as the page key, and
 * isViewFromObject and destroyItem both rely on that key being the view.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.velrania.onphotos.name.body.editor.R;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {

    public ArrayList<String> imageNames;
    /**
     * Every instantiateItem call overwrites this field. It therefore points at the most recently
     * created page's bar, which need not be the visible page.
     */
    public ProgressBar progress;
    public Context context;
    public LayoutInflater inflater;

    public SlidingImageAdapter(ArrayList<String> imageNames, Context context) {
        this.imageNames = imageNames;
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key from instantiateItem is the page view, so the cast holds and removing it
        // detaches the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.row_sliding_images, container, false);

        final ImageView imageView = imageLayout.findViewById(R.id.image);
        final ProgressBar pageProgress = imageLayout.findViewById(R.id.progress);
        progress = pageProgress;

        // The callback hides the captured pageProgress rather than the shared field, so each page
        // hides its own spinner even after later pages overwrite progress.
        Glide.with(context)
                .asBitmap()
                .load(Uri.parse("file:///android_asset/ideas/" + imageNames.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        pageProgress.setVisibility(View.GONE);
                    }
                });
        // Inserted at child index 0 rather than appended.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages match their keys by identity, because the key is the view.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager treat every existing page as gone on notifyDataSetChanged,
        // so all pages are destroyed and recreated.
        return POSITION_NONE;
    }
}
