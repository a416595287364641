/*
 * Main screen that lists movies in three tabs (popular, top rated and favorites) through a pager
 * adapter handed to the TabbedActivity base class. It also owns the EXTRA_MOVIE intent key that
 * DetailsActivity reads its Movie from. Adding the tabs also sets up the Mobile Ads SDK and resets
 * the counter kept by AdUtils.
 */
package com.movie.box.movieflix;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.movie.box.movieflix.adapters.TabsAdapter;
import com.movie.box.movieflix.fragments.FavoriteMoviesFragment;
import com.movie.box.movieflix.fragments.PopularMoviesFragment;
import com.movie.box.movieflix.fragments.TopRatedMoviesFragment;
import com.movie.box.movieflix.utils.AdUtils;

/**
 * Popular,Top Rated & Favorite Movies view controller
 */
public class DirectoryActivity extends TabbedActivity {

    /**
     * Key for the serialized Movie put into the intent that opens DetailsActivity.
     */
    public static final String EXTRA_MOVIE = "extra_movie";
    private static final int TAB_COUNT = 3;

    @Override
    String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    void addToolbarTabs(TabLayout mTabs) {
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.tab_popular)));
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.tab_top)));
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.tab_favs)));

        // Ads are set up each time the tabs are added, so the AdUtils count is reset at that point
        // too.
        initAds();
    }

    private void initAds() {
        // The completion callback is empty; nothing here waits for the SDK to finish starting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdUtils.resetAdCount();
    }

    @Override
    TabsAdapter getAdapter() {
        return new DirectoryActivity.MyAdapter(getSupportFragmentManager());
    }

    /**
     * Custom `ViewPager` adapter to handle 3 instance of the movies fragments
     */
    static class MyAdapter extends TabsAdapter {

        MyAdapter(FragmentManager fm) {
            // Three pages, matching the three tabs added in addToolbarTabs.
            super(DirectoryActivity.TAB_COUNT, fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each fragment receives its own pager position; any index past 1 yields the favorites
            // fragment.
            switch (position) {
                case 0: return PopularMoviesFragment.newInstance(position);
                case 1: return TopRatedMoviesFragment.newInstance(position);
                default: return FavoriteMoviesFragment.newInstance(position);
            }
        }
    }
}
