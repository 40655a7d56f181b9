/*
 * Pager over image files. Each page inflates pager_item, decodes its file into a TouchImageView
 * and is added to the container. The page view itself is returned as the key that isViewFromObject
 * compares and destroyItem removes.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Widgets.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    public ArrayList<File> al_image;

    public CustomPagerAdapter(Context context, ArrayList<File> al_image) {
        mContext = context;
        this.al_image = al_image;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return al_image.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Casts the key to LinearLayout, so pager_item's root must be a LinearLayout or this
        // throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container,
                false);

        TouchImageView imageView = itemView.findViewById(R.id.iv_my_photos);
        try {
            imageView.setImageDrawable(null);
            // Decodes at full size each time a page is created. decodeFile returns null for an
            // unreadable file, which leaves the page blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(al_image.get(position).getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

}
