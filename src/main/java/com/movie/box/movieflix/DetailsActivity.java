/*
 * Shows one movie's details in three tabs (about, videos, reviews), built from the Movie passed in
 * the launching intent under DirectoryActivity.EXTRA_MOVIE. onCreate reads the title and id first,
 * then lets the base class build the screen, which uses getTitleText, addToolbarTabs and
 * getAdapter. A DetailsViewModel is looked up for the activity. An observer on its details
 * LiveData switches between content and the empty state and tints the favorite button. The retry
 * button and favorite button call back into the same view model. An interstitial ad is requested
 * on create and shown as soon as it loads.
 */
package com.movie.box.movieflix;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.movie.box.movieflix.adapters.TabsAdapter;
import com.movie.box.movieflix.data.viewmodels.DetailsViewModel;
import com.movie.box.movieflix.fragments.AboutFragment;
import com.movie.box.movieflix.fragments.ReviewFragment;
import com.movie.box.movieflix.fragments.VideoFragment;
import com.movie.box.movieflix.model.Movie;
import com.movie.box.movieflix.model.MovieDetails;

/**
 * Movie Details view controller
 */
public class DetailsActivity extends TabbedActivityDetail  {
    /**
     * Must match the three tabs added in addToolbarTabs and the three fragment cases in
     * MyAdapter.getItem.
     */
    private static final int TAB_COUNT = 3;

    private String mMovieTitle;
    private String mMovieId ;
    private FloatingActionButton mFab;
    private View mEmptyState;
    private InterstitialAd interstitialAd;
    private final String TAG = "interstitial:";
    private InterstitialAd mInterstitialAd;


    @Override
    String getTitleText() {
        return mMovieTitle;
    }

    /**
     * Tab order here fixes pager positions: 0 about, 1 videos, 2 reviews.
     */
    @Override
    void addToolbarTabs(TabLayout mTabs) {
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_about));
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_videos));
        mTabs.addTab(mTabs.newTab().setText(R.string.tab_reviews));
    }

    @Override
    TabsAdapter getAdapter() {
        return new MyAdapter(mMovieId, getSupportFragmentManager());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title and id are stored before super.onCreate, so they are already set if the base
        // class calls getTitleText or getAdapter during its own setup.
        Movie movie = (Movie) getIntent().getSerializableExtra(DirectoryActivity.EXTRA_MOVIE);
        mMovieTitle = movie.getTitle();
        mMovieId = movie.getId();
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate; findViewById finds nothing before a
        // content view is set.
        mFab = findViewById(R.id.favToggle);
        mEmptyState = findViewById(R.id.empty_state);

        setupViewModel(movie.getId());

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd is called; only onAdLoaded acts, showing the ad at
        // once, and every other callback is a no-op.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(){
                mInterstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int i){

            }

            @Override
            public void onAdOpened(){

            }

            @Override
            public void onAdClicked(){

            }

            @Override
            public void onAdLeftApplication(){

            }

            @Override
            public void onAdClosed(){

            }
        });
    }

    @Override
    protected ViewPager.OnPageChangeListener pagerChange() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                if (mFab == null) return;
                mFab.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        };
    }

    /**
     * Setup required view model components
     * @param movieId {@link String} id for the fetch
     */
    private void setupViewModel(String movieId) {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned across configuration changes.
        DetailsViewModel vm = ViewModelProviders.of(this).get(DetailsViewModel.class);
        // The activity is the lifecycle owner, so updates stop once it is destroyed.
        vm.getDetails(movieId).observe(this, dataChangeObserver());
        setRetryAction(vm, mMovieId);
        setFabAction(vm);
    }

    /**
     * Setup and return {@link Observer <MovieDetails>} to live data update
     */
    private Observer<MovieDetails> dataChangeObserver() {
        return new Observer<MovieDetails>() {
            @Override
            public void onChanged(@Nullable MovieDetails details) {
                // A null value counts as a failed load: the error views are shown and the favorite
                // tint is left as it was.
                boolean hasData = details != null;
                handleErrorState(!hasData);
                if (!hasData) return;
                setFabColor(details.isFavorite());
            }
        };
    }

    /**
     * Inspect data status and show / hide required views
     * @param hasError Movie data failed to load
     */
    private void handleErrorState(boolean hasError) {
        TextView emptyText = mEmptyState.findViewById(R.id.state_text);
        View content = findViewById(R.id.details_content);

        Button retryButton = mEmptyState.findViewById(R.id.retry_button);

        if (emptyText != null) {
            // The message is picked on every call, so an offline device gets the offline text and
            // a connected one gets the generic no-content text.
            boolean isOffline = DisplayUtils.isOffline(this);
            int message = isOffline ? R.string.no_offline_content : R.string.no_content;
            emptyText.setText(getString(message));
        }

        // For hasError true the empty state shows while the favorite button and content are gone;
        // for false the reverse.
        if (mEmptyState != null) mEmptyState.setVisibility(hasError ? View.VISIBLE : View.GONE);

        if (retryButton != null) retryButton.setVisibility(View.VISIBLE);

        if (mFab != null) mFab.setVisibility(hasError ? View.GONE : View.VISIBLE);

        if (content != null) content.setVisibility(hasError ? View.GONE : View.VISIBLE);
    }

    /**
     * Set fav button click handler
     * @param vm {@link DetailsViewModel} for on action handler
     */
    private void setFabAction(final DetailsViewModel vm) {
        if (mFab == null) return;
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from toggleFavorite is caught and printed, so a failed toggle
                // leaves the activity running.
                try {
                    vm.toggleFavorite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mFab.setVisibility(View.VISIBLE);
    }

    /**
     * Set fav button color based on favorite status
     * @param isFavorite Indicate weather the movie is fav or not
     */
    private void setFabColor(boolean isFavorite) {
        Resources resources = getResources();
        // A favorite movie uses favoriteFAB, any other uses colorAccent; the single color becomes
        // a uniform tint for all button states.
        int favColor = isFavorite ? R.color.favoriteFAB : R.color.colorAccent;
        int favColorInt = resources.getColor(favColor);
        ColorStateList favoriteColor = ColorStateList.valueOf(favColorInt);
        mFab.setBackgroundTintList(favoriteColor);
    }

    /**
     * Retry button handler to retry the loading of the movie data
     * @param vm {@link DetailsViewModel} to interact with the data
     * @param movieId {@link String} id for the fetch
     */
    private void setRetryAction(final DetailsViewModel vm, final String movieId) {
        // Stops quietly when the layout has no empty-state view or retry button, leaving retry
        // unwired.
        if (mEmptyState == null) return;
        Button retryButton = mEmptyState.findViewById(R.id.retry_button);
        if (retryButton == null) return;
        retryButton.setText(getString(R.string.try_again));
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { vm.getDetails(movieId); }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_detail;
    }

    /**
     * Custom `ViewPager` adapter to handle 3 instance of the movie details fragments
     */
    public static class MyAdapter extends TabsAdapter {
        final String movieId;

        MyAdapter(String movieId, FragmentManager fm) {
            // Passes TAB_COUNT as the page count to TabsAdapter.
            super(DetailsActivity.TAB_COUNT, fm);
            this.movieId = movieId;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every fragment gets the same movie id; any position other than 0 or 1 falls through
            // to the reviews fragment.
            switch (position) {
                case 0: return AboutFragment.newInstance(movieId);
                case 1: return VideoFragment.newInstance(movieId);
                default: return ReviewFragment.newInstance(movieId);
            }
        }
    }
}
