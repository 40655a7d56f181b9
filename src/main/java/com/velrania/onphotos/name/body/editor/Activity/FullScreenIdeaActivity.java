/*
 * Full-screen pager over the shared Share.mIdeasList, opened at Share.current_position, with
 * previous and next arrows, a back button and a two-digit page counter. Arrow clicks move the
 * ViewPager by one page; the page-change listener then updates arrow opacity and the counter, so
 * swipes and taps share one path. An animated gift icon can attach a listener to the app-wide
 * Facebook interstitial, and onDestroy detaches it.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velrania.onphotos.name.body.editor.Adapter.SlidingImageAdapter;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.util.ArrayList;

public class FullScreenIdeaActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView backButton;
    public ImageView iv_more_app;
    public ImageView iv_blast;
    public ViewPager viewPager;
    public SlidingImageAdapter adapter;
    /**
     * Same list object as Share.mIdeasList, handed to the adapter.
     */
    public ArrayList<String> ideas;
    public TextView digitText;

    /**
     * Shows the zero-based position as a one-based number padded to two digits: 0 gives "01", 8
     * gives "09", 9 gives "10".
     */
    private void displayDigit(int position) {
        if (position < 9) {
            digitText.setText("0" + (position + 1));
        } else {
            Log.e("POS", "displayDigit: " + position);
            digitText.setText("" + (position + 1));
        }
    }

    private void initaction() {

        ideas = Share.mIdeasList;

        Log.e("POS", "initaction: " + Share.current_position);
        // Position 0 dims the previous arrow and position 20 dims the next arrow; any other
        // position sets both back to full opacity.
        if (Share.current_position == 0) {
            previousButton.setAlpha(0.5F);
        } else if (Share.current_position == 20) {
            nextButton.setAlpha(0.5F);
        } else {
            previousButton.setAlpha(1.0F);
            nextButton.setAlpha(1.0F);
        }
        displayDigit(Share.current_position);
        adapter = new SlidingImageAdapter(ideas, this);
        viewPager.setAdapter(adapter);
        // Opens on the page chosen before this screen was started, and the counter above matches
        // it.
        viewPager.setCurrentItem(Share.current_position);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    previousButton.setAlpha(0.5F);
                } else if (position == 20) {
                    nextButton.setAlpha(0.5F);
                } else {
                    previousButton.setAlpha(1.0F);
                    nextButton.setAlpha(1.0F);
                }
                // The counter goes through the static helper, which calls displayDigit on this
                // activity.
                updateDigit(FullScreenIdeaActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    private void initlistener() {
        backButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void initviews() {
        backButton = findViewById(R.id.iv_back);
        digitText = findViewById(R.id.tv_current);
        viewPager = findViewById(R.id.vp_pager);
        previousButton = findViewById(R.id.iv_previous);
        nextButton = findViewById(R.id.iv_next);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
    }

    /**
     * Starts the gift icon animation. A tap attaches a listener only when
     * showInterstitialfb() returns true, and otherwise does nothing.
     */
    private void loadGiftAd() {

        // The cast below requires this drawable to be an animation-list; any other drawable type
        // throws ClassCastException in onCreate.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_more_app.getBackground();
        animationDrawable.start();

        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {

                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");


                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // Dismissal starts a reload of the shared ad; errors are ignored here.
                            reloadInterstitialAd(FullScreenIdeaActivity.this);

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.e("TAG", "--> onAdLoaded");


                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.e("TAG", "--> onAdClicked");


                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            Log.e("TAG", "--> onLoggingImpression");


                        }
                    });

                }
            }
        });
    }

    public static void reloadInterstitialAd(FullScreenIdeaActivity fullScreenIdeaActivity) {
        fullScreenIdeaActivity.loadInterstialAdFb();
    }

    /**
     * Rebuilds the shared interstitial only when it has not loaded, and relies on LoadAdsFb()
     * assigning a new mInterstitialAdfb before the listener is set on it. Dismissal and error call
     * this method again.
     */
    private void loadInterstialAdFb() {
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;
            TattooMyPhotoApplication.singleton.LoadAdsFb();
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd(FullScreenIdeaActivity.this);


                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd(FullScreenIdeaActivity.this);


                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

        }

    }

    /**
     * May return -1 or one past the last page; ViewPager.setCurrentItem clamps the value to the
     * adapter's range, so the arrows stop at either end.
     */
    public int getItemAtOffset(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back closes the screen, next moves forward one page and previous moves back one page;
        // clicks on other views do nothing.
        if (id != R.id.iv_back) {
            if (id != R.id.iv_next) {
                if (id == R.id.iv_previous) {
                    viewPager.setCurrentItem(getItemAtOffset(-1), true);
                }
            } else {
                viewPager.setCurrentItem(getItemAtOffset(1), true);
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_screen_idea);
        // Views must be found before the listeners and pager setup that use them, so this order is
        // required.
        initviews();
        initlistener();
        initaction();
        loadGiftAd();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }
    }

    public static void updateDigit(FullScreenIdeaActivity fullScreenIdeaActivity, int position) {
        fullScreenIdeaActivity.displayDigit(position);
    }
}
