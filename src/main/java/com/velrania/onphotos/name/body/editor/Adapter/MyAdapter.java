/*
 * Finds the app-centre category with the given id and binds each of its entries' names to a row;
 * tapping a row opens that entry's link. The constructor searches GlobalData's two shared category
 * lists, the app-centre list before the home list, and keeps the first match's sub-category list.
 * With no match, apps stays the empty list and no rows are shown.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Model.CategoryModel;
import com.velrania.onphotos.name.body.editor.Model.SubCatModel;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps of the app-centre category with the given id; a tap opens the app's link. The
 * context is the application's, so the link opens in a new task.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    public Context context;
    public List<SubCatModel> apps = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;

        public ViewHolder(View view) {
            super(view);
            this.appName = view.findViewById(R.id.tv_app_name);
        }
    }

    public MyAdapter(Context context, String id) {
        this.context = context;
        // Copying into a new list lets addAll run without changing GlobalData.al_app_center_data
        // itself.
        List<CategoryModel> categories = new ArrayList<>(GlobalData.al_app_center_data);
        categories.addAll(GlobalData.al_app_center_home_data);
        for (CategoryModel category : categories) {
            // Categories with a null id are skipped; break keeps the first match, so an id found
            // in both lists takes its entries from the app-centre list.
            if (category.getId() != null && category.getId().equals(id)) {
                apps = category.getSub_category();
                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_app_center, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.appName.setText(apps.get(position).name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time picks the entry whose link is parsed and
                // viewed.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).app_link)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
