/*
 * Presents a tabbed browser of ten tattoo categories. A ViewPager holds one Collectionfargmnet per
 * category index from 0 to 9, and a TabLayout is linked to it and given custom icon-and-label
 * views. Changing the page updates a static title TextView, and tapping the gallery area opens
 * PhotoPickupActivity after setting flags on Share. Banner and interstitial handling follows the
 * same pattern as the other screens: a gift icon shows the shared interstitial, and its dismissal
 * triggers a reload. The static activity and tv_title fields are shared across instances, so
 * onDestroy clears them only while they still belong to this instance, and onResume binds the
 * title again.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.tabs.TabLayout;
import com.velrania.onphotos.name.body.editor.Fragment.Collectionfargmnet;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.Share;
import com.velrania.onphotos.name.body.editor.TattooMyPhotoApplication;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends AppCompatActivity {
    /**
     * Holds the latest instance from onCreate. onDestroy clears it while it still holds that
     * instance.
     */
    public static Activity activity = null;
    /**
     * Supplies the tab labels and the title text; its order must match tabIcons and the fragment
     * indexes, because all three are looked up by the same position.
     */
    public static final String tabArray[] = {
            "Animal",
            "Bird",
            "Dragon",
            "Flower",
            "Geomatric",
            "Love",
            "Mandala",
            "Sailor",
            "Traditional",
            "Vintage"
    };
    /**
     * Static, so it holds a view of whichever instance bound it last; it is set in initView and
     * set again in onResume.
     */
    public static TextView tv_title;
    public ViewPager viewPager;
    public AdView adView;
    public ImageView backButton;
    public TabLayout tabLayout;
    public ConstraintLayout galleryLayout;


    public ImageView iv_blast;
    public ImageView iv_more_app;
    public ImageView iv_share;

    /**
     * Holds the same ten names as tabArray; it is used only as the adapter's page titles.
     */
    public String[] tabTitles = {
            "Animal",
            "Bird",
            "Dragon",
            "Flower",
            "Geomatric",
            "Love",
            "Mandala",
            "Sailor",
            "Traditional",
            "Vintage"
    };
    /**
     * Parallel to tabArray: the icon at each index goes on the tab with the label at that index.
     */
    public int[] tabIcons = {
            R.drawable.ic_animal,
            R.drawable.ic_bird,
            R.drawable.ic_dragon,
            R.drawable.ic_flower,
            R.drawable.ic_geometric,
            R.drawable.ic_love,
            R.drawable.ic_mandala,
            R.drawable.ic_sailor,
            R.drawable.ic_traditional,
            R.drawable.ic_vintage
    };

    /**
     * Keeps the fragments and titles in two lists that addFrag always grows together, so
     * getPageTitle(position) describes getItem(position).
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> mFragmentList = new ArrayList<>();
        public final List<String> mFragmentTitleList = new ArrayList<>();


        public Fragment getItem(int position) {
            return this.mFragmentList.get(position);
        }

        public int getCount() {
            return this.mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public CharSequence getPageTitle(int position) {
            return this.mFragmentTitleList.get(position);
        }
    }

    /**
     * setupViewPager must run before setupWithViewPager, since the tabs are created from the
     * adapter's pages; setupTabIcons comes after that, because getTabAt needs those tabs to exist.
     */
    private void initListener() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CollectionActivity.this.finish();
            }
        });
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(CollectionActivity.this, PhotoPickupActivity.class);
                // Taken together with the check below, isStickerfrom ends up as the opposite of
                // isStickerfromHome: for example, when isStickerfromHome is true, it is set to
                // false.
                Share.isStickerfrom = true;


                if (Share.isStickerfromHome) {
                    Share.isStickerfrom = false;
                }

                CollectionActivity.this.startActivity(intent);
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab, which works because tab positions and page
                // positions are the same.
                CollectionActivity.this.viewPager.setCurrentItem(tab.getPosition());
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // Updates the shared title; for example, page 4 shows "Geomatric".
                tv_title.setText(tabArray[position]);
            }
        });
    }

    private void initView() {
        // Same banner setup as the other screens: a 50dp unit taken from a string resource, added
        // to its container and then loaded.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast =  findViewById(R.id.iv_blast);

        galleryLayout = findViewById(R.id.cl_gallery);
        backButton = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.mViewpager_ID);
        tabLayout = findViewById(R.id.mTab_ID);
        // Writes the static field, so any instance reading tv_title afterwards updates this
        // instance's view.
        tv_title = findViewById(R.id.tv_title);
    }

    private void loadGiftAd() {
        // The cast on the next line requires the background to inflate to an AnimationDrawable.
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();

        iv_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TattooMyPhotoApplication.singleton.showInterstitialfb()) {
                    TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads after the shown interstitial is closed, so the next tap can
                            // show another ad.
                            reloadInterstitialAd(CollectionActivity.this);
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

    /**
     * Static bridge that the anonymous listeners use to reach the private reload method.
     */
    public static void reloadInterstitialAd(CollectionActivity collectionActivity) {
        collectionActivity.loadInterstialAdFb();
    }

    // Replaces an interstitial that has not loaded with a fresh one
    private void loadInterstialAdFb() {
        // An ad that has already loaded is left in place; only an unloaded one is detached,
        // dropped and requested again.
        if (!TattooMyPhotoApplication.singleton.mInterstitialAdfb.isAdLoaded()) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
            TattooMyPhotoApplication.singleton.mInterstitialAdfb = null;
            TattooMyPhotoApplication.singleton.LoadAdsFb();
            // A new listener retries on error and after dismissal, so repeated failures keep
            // requesting a fresh ad.
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitialAd(CollectionActivity.this);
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitialAd(CollectionActivity.this);
                }
            });
        }
    }

    /**
     * Inflates one custom_tab view per label and fills in its text and icon; tabIcons must have at
     * least as many entries as tabArray.
     */
    private void setupTabIcons() {
        for (int position = 0; position < this.tabArray.length; position++) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            ((TextView) view.findViewById(R.id.tab_item_txt)).setText(this.tabArray[position]);
            ((ImageView) view.findViewById(R.id.tab_item_view)).setImageResource(this.tabIcons[position]);
            // getTabAt would return null here if the tabs had not already been created from the
            // adapter.
            this.tabLayout.getTabAt(position).setCustomView(view);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        Log.e("length", "setupViewPager: length === >" + this.tabTitles.length);
        // The bounds 0 to 9 inclusive give ten pages; each fragment receives its category index,
        // and its title comes from tabTitles at that same index.
        for (int i = 0; i <= 9; i++) {

            viewPagerAdapter.addFrag(Collectionfargmnet.newInstance(i), this.tabTitles[i]);
        }
        viewPager.setAdapter(viewPagerAdapter);
    }

    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_collection);
        // Records the newest instance in the static field; this must happen before the views and
        // listeners are set up.
        activity = this;
        initView();
        initListener();
        loadGiftAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // If a newer instance has already replaced this one, its reference is kept rather than
        // cleared.
        if (activity == this) {
            activity = null;
        }
        // findViewById returns this instance's own view, so the shared title is cleared only when
        // it still points here.
        if (tv_title == findViewById(R.id.tv_title)) {
            tv_title = null;
        }
        // The shared interstitial drops this screen's listener, so it cannot keep the screen alive.
        if (TattooMyPhotoApplication.singleton.mInterstitialAdfb != null) {
            TattooMyPhotoApplication.singleton.mInterstitialAdfb.setAdListener(null);
        }
    }

    @Override
    public void onResume() {
        // Starts another interstitial load each time the screen resumes without a loaded ad.
        super.onResume();if (!TattooMyPhotoApplication.singleton.isLoadedfb()) {
            TattooMyPhotoApplication.singleton.LoadAdsFb();
        }
        // Binds the title again, as onDestroy of a later instance may have cleared it.
        tv_title = findViewById(R.id.tv_title);

    }
}
