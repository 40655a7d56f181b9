package com.velrania.onphotos.name.body.editor.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Adapter.InstagramImageAdapter;
import com.velrania.onphotos.name.body.editor.Instagram.util.StringUtil;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;

/**
 * Lists the Instagram account's media with InstagramImageAdapter. The list is read from the
 * address in R.string.instagram_media_url, which takes Share.insta_access_token. A tap sends the
 * picture to CropActivity and closes this screen through galleryActivity.
 */
public class GalleryActivity extends AppCompatActivity {

    public static Activity galleryActivity;
    public ImageView backButton;
    public RecyclerView rv_instagram;
    public ArrayList<JSONObject> al_image = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        galleryActivity = this;
        // InstagramImageAdapter sizes its rows from Share.screenHeight.
        Share.getDisplaySize(this);

        backButton = findViewById(R.id.iv_back);
        rv_instagram = findViewById(R.id.rv_instagram);
        rv_instagram.setLayoutManager(new GridLayoutManager(this, 3));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        new MediaTask().execute(getString(R.string.instagram_media_url, Share.insta_access_token));
    }

    /**
     * Reads the media list off the main thread. Each entry of its "data" array holds an "images"
     * object with the low_resolution and standard_resolution urls the adapter reads. A failed
     * read leaves the list empty.
     */
    public class MediaTask extends AsyncTask<String, Void, ArrayList<JSONObject>> {

        @Override
        public ArrayList<JSONObject> doInBackground(String... address) {
            ArrayList<JSONObject> images = new ArrayList<>();
            try {
                JSONArray data = new JSONObject(StringUtil.streamToString(new URL(address[0]).openStream())).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    images.add(data.getJSONObject(i).getJSONObject("images"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return images;
        }

        @Override
        public void onPostExecute(ArrayList<JSONObject> images) {
            al_image = images;
            rv_instagram.setAdapter(new InstagramImageAdapter(GalleryActivity.this, al_image));
        }
    }
}
