package com.movie.box.movieflix.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.R;
import com.movie.box.movieflix.adapters.ReviewsAdapter;
import com.movie.box.movieflix.data.viewmodels.ReviewsViewModel;
import com.movie.box.movieflix.model.Review;

import java.util.List;

public class ReviewFragment extends RecyclerViewBaseFragment<Review> {

    public static ReviewFragment newInstance(String movieId) {
        // Uses ScrollViewBaseFragment's helper because it stores a String under "num", the key and
        // type RecyclerViewBaseFragment.onCreate reads into mMovieId.
        return ScrollViewBaseFragment.newInstance(new ReviewFragment(), movieId);
    }

    @Override
    protected RecyclerView.Adapter getAdapter(List<Review> data) {
        return new ReviewsAdapter(data);
    }

    @Override
    protected void setupViewModel() {
        ViewModelProvider provider = ViewModelProviders.of(getActivity());
        ReviewsViewModel viewModel = provider.get(ReviewsViewModel.class);
        // mMovieId is the id passed to newInstance. The ViewModel is shared across the activity,
        // the observer is bound to this view and replaces the last start's.
        LiveData<List<Review>> reviews = viewModel.listData(mMovieId);
        reviews.removeObservers(getViewLifecycleOwner());
        reviews.observe(getViewLifecycleOwner(), viewModelObserver());
    }

    @Override
    protected void updateData(List<Review> data) {
        ((ReviewsAdapter) mRecyclerView.getAdapter()).updateData(data);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected int backgroundColor() {
        return R.color.lightGrey2;
    }

    @Override
    protected int emptyStateColor() {
        return R.color.darkGrey;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_reviews;
    }
}
