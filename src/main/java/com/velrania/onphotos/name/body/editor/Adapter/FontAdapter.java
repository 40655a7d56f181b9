/*
 * Rows take their font from each GridViewModel's name, lower-cased and looked up as a .ttf file at
 * the root of the app's assets. A new Typeface is created on every bind, and row taps reach
 * eventListener by the position captured at bind time.
 */
package com.velrania.onphotos.name.body.editor.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Model.GridViewModel;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * One "Hello" sample per font. Tapping a row hands its position to the EventListener, which
 * applies that font.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {
    public Context context;
    public List<GridViewModel> models = new ArrayList<>();
    /**
     * Null until setEventListener is called; a tap before that throws NullPointerException.
     */
    public EventListener eventListener;

    public interface EventListener {
        void onItemViewClicked(int position);

        void onDeleteMember(int position);
    }

    //Constructor
    public FontAdapter(Context context, List<GridViewModel> models) {
        this.context = context;
        this.models = models;

    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Writes the shared Share.FONT_STYLE on every bind, so it holds the font of the most
        // recently bound row, not the tapped one. The typeface lookup below reads it back from
        // there.
        Share.FONT_STYLE = models.get(position).getFont_name();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.onItemViewClicked(position);
            }
        });
        // Example: a font name of "Roboto_Bold" opens assets/roboto_bold.ttf. createFromAsset
        // throws if that file is missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), Share.FONT_STYLE.toLowerCase() + ".ttf");
        holder.font_name.setText("Hello");
        holder.font_name.setTypeface(typeface);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView font_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            font_name = itemView.findViewById(R.id.tv_font_name);
        }
    }
}
