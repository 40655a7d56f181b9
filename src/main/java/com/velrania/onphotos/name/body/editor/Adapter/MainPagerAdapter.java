package com.velrania.onphotos.name.body.editor.Adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager over views built by the caller, one page each. Every page stays in the list, so getView
 * works for pages that are not attached to the pager.
 */
public class MainPagerAdapter extends PagerAdapter {
    public ArrayList<View> views = new ArrayList<>();

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int addView(View view, int position) {
        views.add(position, view);
        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }

    public void removeAllViews() {
        views.clear();
        notifyDataSetChanged();
    }
}
