/*
 * Shows a tattoo collection screen. onCreate inflates activity_collection, initview looks up a
 * back image, a more image and ten category layouts, and initlistener registers this activity as
 * the click listener on all twelve views.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velrania.onphotos.name.body.editor.R;

public class SelectTattooActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backImage, moreImage;
    public LinearLayout animalLayout, loveLayout, sailorLayout, birdLayout, dragonLayout, vintageLayout, flowerLayout, traditionalLayout, madalaLayout, geometricLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initview();
        initlistener();
    }
    /**
     * Must run before initlistener, which dereferences every field assigned here. A view id
     * missing from the layout leaves its field null and makes the matching setOnClickListener call
     * throw a NullPointerException.
     */
    private void initview() {
        backImage = findViewById(R.id.iv_back);
        moreImage = findViewById(R.id.iv_more);
        animalLayout = findViewById(R.id.ll_animal);
        loveLayout = findViewById(R.id.ll_love);
        sailorLayout = findViewById(R.id.ll_sailor);
        birdLayout = findViewById(R.id.ll_bird);
        dragonLayout = findViewById(R.id.ll_dragon);
        vintageLayout = findViewById(R.id.ll_vintage);
        flowerLayout = findViewById(R.id.ll_flower);
        traditionalLayout = findViewById(R.id.ll_traditional);
        madalaLayout = findViewById(R.id.ll_madala);
        geometricLayout = findViewById(R.id.ll_geomatric);
    }
    private void initlistener() {
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        animalLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        sailorLayout.setOnClickListener(this);
        birdLayout.setOnClickListener(this);
        dragonLayout.setOnClickListener(this);
        vintageLayout.setOnClickListener(this);
        flowerLayout.setOnClickListener(this);
        traditionalLayout.setOnClickListener(this);
        madalaLayout.setOnClickListener(this);
        geometricLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {

    }
}
