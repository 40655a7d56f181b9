/*
 * Builds every tab fragment up front, then serves those same instances by position through a
 * FragmentPagerAdapter, and the TabLayout reads its titles from them. Tab order follows the
 * combined list: app-centre categories first, then home categories. Back never leaves the screen
 * on its own; it only opens the exit dialog.
 */
package com.velrania.onphotos.name.body.editor.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrania.onphotos.name.body.editor.Custom.CustomDialogClass;
import com.velrania.onphotos.name.body.editor.Fragment.CommonFragment;
import com.velrania.onphotos.name.body.editor.Model.CategoryModel;
import com.velrania.onphotos.name.body.editor.R;
import com.velrania.onphotos.name.body.editor.Share.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * App centre: one tab per category of GlobalData's app-centre lists, each listing that category's
 * apps. Back offers the exit dialog, whose Exit returns to the main menu.
 */
public class HomePageActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        viewPager = findViewById(R.id.mViewpager_ID);
        tabLayout = findViewById(R.id.mTab_ID);

        final List<CommonFragment> fragments = new ArrayList<>();
        // Copying first means addAll does not grow GlobalData's own list. For example, three
        // app-centre and two home categories give tabs 0 to 2, then 3 and 4. A category that
        // appears twice gets two tabs.
        List<CategoryModel> categories = new ArrayList<>(GlobalData.al_app_center_data);
        categories.addAll(GlobalData.al_app_center_home_data);
        for (CategoryModel category : categories) {
            CommonFragment fragment = new CommonFragment();
            Bundle args = new Bundle();
            // The id travels in the arguments bundle, which the framework restores when it
            // recreates the fragment.
            args.putString("id", category.getId());
            fragment.setArguments(args);
            // The title is kept on the instance rather than in the bundle, and getPageTitle reads
            // that field.
            fragment.setTitle(category.getName());
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).title;
            }
        });
        // This runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so back only shows the dialog and never finishes the screen by
        // itself.
        new CustomDialogClass(this).show();
    }
}
