/*
 * Shows a three-column grid of movies and opens DetailsActivity for the tapped one, sometimes
 * after an interstitial ad. onCreateView builds the RecyclerView, starts loading an ad and wires
 * the click handler, so clicks depend on a view having been made. onStart then calls the
 * subclass's setupViewModel on every start. Observers from viewModelObserver pass lists to
 * handleDataChange, which replaces the movies array and refreshes the adapter, while subclasses
 * supply the background colour, the empty-state text and its colour.
 */
package com.movie.box.movieflix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.movie.box.movieflix.DetailsActivity;
import com.movie.box.movieflix.DirectoryActivity;
import com.movie.box.movieflix.DisplayUtils;
import com.movie.box.movieflix.R;
import com.movie.box.movieflix.adapters.MovieGridAdapter;
import com.movie.box.movieflix.model.Movie;
import com.movie.box.movieflix.utils.AdUtils;

import java.util.List;

abstract class MoviesBaseFragment extends Fragment {

    private final String EXTRA_RVSTATE = "recyclerview_state";
    /**
     * Starts empty so the adapter built in onCreateView always has an array; handleDataChange
     * swaps in a fresh one, so a view rebuilt for the same fragment instance shows the last list
     * at once.
     */
    private Movie[] movies = new Movie[0];
    private final int columns = 3;
    RecyclerView mRecyclerView;
    MovieGridAdapter mAdapter;
    /**
     * Set in onCreate from the int "num" argument that newInstance writes, or 1 when the fragment
     * has no arguments.
     */
    private int mNum;
    private InterstitialAd mInterstitialAd;
    final String TAG = "fb Audience network";

    private MovieGridAdapter.OnItemClickListener onMovieClick() {
        return new MovieGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, final Movie movie) {
                // The ad path needs both a loaded ad and AdUtils' approval; otherwise the details
                // open at once. The count is bumped in both branches, so every tap, ad or not, is
                // counted by AdUtils.
                if (mInterstitialAd.isLoaded() && AdUtils.isAdCountOk()) {
                    AdUtils.incrementAdCount();
                    mInterstitialAd.show();
                    // Details open only from onAdClosed, once the user dismisses the ad, which is
                    // also when the next ad is requested so one may be ready for a later tap.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // load new ad
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            // show detail activity
                            Intent intent = new Intent(getActivity(), DetailsActivity.class);
                            intent.putExtra(DirectoryActivity.EXTRA_MOVIE, movie);
                            startActivity(intent);
                        }
                    });
                } else {
                    AdUtils.incrementAdCount();
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra(DirectoryActivity.EXTRA_MOVIE, movie);
                    startActivity(intent);
                }
            }
        };
    }

    /**
     * Puts num as an int under "num", the key onCreate reads, and returns the same instance typed
     * as the caller's subclass so factories can return it directly.
     */
    static <T extends Fragment> T newInstance(T fragment, int num) {
        Bundle args = new Bundle();
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the first fully visible position, or 0 when there is no layout manager; the cast
        // holds because GridLayoutManager extends LinearLayoutManager.
        int firstVisibleItem = 0;
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager != null) {
            firstVisibleItem = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
        }
        outState.putInt(EXTRA_RVSTATE, firstVisibleItem);
        Log.d("frag", "saving fragment state");
        super.onSaveInstanceState(outState);
    }

    void handleDataChange(List<Movie> data) {
        // A null list returns before the empty state is touched; an empty list shows the empty
        // state but leaves the previous movies in the adapter.
        if (mRecyclerView == null || data == null) return;
        boolean dataReceived = data != null && data.size() > 0;
        DisplayUtils.handleEmptyState(
                !dataReceived,
                mRecyclerView,
                emptyStateText(),
                emptyStateTextColor()
        );
        if (!dataReceived) return;
        // Copies into a new array, so later changes to the observed list do not reach the adapter;
        // a list of 20 gives an array of 20 that replaces the old one.
        movies = data.toArray(new Movie[data.size()]);

        if (mRecyclerView == null) return;
        MovieGridAdapter adapter = ((MovieGridAdapter) mRecyclerView.getAdapter());
        adapter.updateData(movies);
        adapter.notifyDataSetChanged();
    }

    Observer<List<Movie>> viewModelObserver() {
        return new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> movies) {
                handleDataChange(movies);
            }
        };
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);

        String interstitialUnitId = getResources().getString(R.string.ad_interstitial);

        // MobileAds is initialised each time a view is created, before the interstitial is made
        // and its first ad requested; until that ad loads, taps skip the ad.
        MobileAds.initialize(this.getContext(), getResources().getString(R.string.admob_app_id));
        mInterstitialAd = new InterstitialAd(this.getContext());
        mInterstitialAd.setAdUnitId(interstitialUnitId);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mRecyclerView = new RecyclerView(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        mAdapter = new MovieGridAdapter(movies);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_RVSTATE)) {
                int firstPosition = savedInstanceState.getInt(EXTRA_RVSTATE);
                mRecyclerView.scrollToPosition(firstPosition);
            }
        }

        mAdapter.SetOnItemClickListener(onMovieClick());

        mRecyclerView.setBackgroundColor(getResources().getColor(color()));
        layout.setBackgroundColor(getResources().getColor(color()));

        layout.addView(mRecyclerView);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupViewModel();
    }

    /**
     * Called on every onStart, after onCreateView has set mRecyclerView.
     */
    protected abstract void setupViewModel();

    protected abstract int color();

    protected abstract int emptyStateText();

    protected abstract int emptyStateTextColor();
}
