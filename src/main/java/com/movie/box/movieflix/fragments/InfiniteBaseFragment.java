/*
 * Base for movie lists that load further pages while the user scrolls. A scroll listener added in
 * onCreateView checks after each scroll whether the last visible item is within six of the end,
 * and if so asks the subclass's ApiMoviesViewModel for the next page. That view model's loading
 * flag drops requests that overlap. When a list arrives empty, the empty-state view becomes
 * clickable and retries the same load.
 */
package com.movie.box.movieflix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.R;
import com.movie.box.movieflix.data.viewmodels.ApiMoviesViewModel;
import com.movie.box.movieflix.model.Movie;

import java.util.List;

abstract class InfiniteBaseFragment extends MoviesBaseFragment {
    private final int ITEM_LOAD_THRESHOLD = 6;

    @Override
    protected void setupViewModel(){
        // Bound to the view, and the last start's observer is replaced rather than joined.
        LiveData<List<Movie>> movies = getViewModel().getMovies();
        movies.removeObservers(getViewLifecycleOwner());
        movies.observe(getViewLifecycleOwner(), viewModelObserver());
    }

    private void LoadFunction() {
        getViewModel().loadMovies();
    }

    private void loadItems() {
        // Nothing happens until both the recycler view and its adapter exist.
        if (mRecyclerView == null ||
                mRecyclerView.getAdapter() == null) return;
        // The cast requires the recycler view to use a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        int itemCount = mRecyclerView.getAdapter().getItemCount();
        int visibleItem = layoutManager.findLastVisibleItemPosition();
        // With 20 items and item 14 the last visible, 20 <= 14 + 6 holds and a load starts; with
        // item 13, 20 <= 19 fails and nothing is requested.
        boolean shouldLoad = itemCount <= visibleItem + ITEM_LOAD_THRESHOLD;

        if (!shouldLoad) return;
        LoadFunction();
    }

    private RecyclerView.OnScrollListener scrollHandler() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                super.onScrolled(v, dx, dy);
                loadItems();
            }
        };
    }


    protected abstract ApiMoviesViewModel getViewModel();


    @Override
    protected void handleDataChange(List<Movie> movies) {
        super.handleDataChange(movies);

        if(null == movies || mRecyclerView == null) return;
        if (movies.size() < 1) {
            // The empty_state view is looked up in the recycler view's parent, and a click on it
            // requests the next page again.
            ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
            View emptyView = parent.findViewById(R.id.empty_state);

            if (emptyView != null) {
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadFunction();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mRecyclerView is used right after super.onCreateView, so the base class must have set it
        // by then.
        mRecyclerView.addOnScrollListener(scrollHandler());
        return view;
    }

    protected int color()  { return R.color.darkGrey; }

    protected int emptyStateText() { return R.string.no_movies; }

    protected int emptyStateTextColor() { return R.color.lightText; }
}
