/*
 * Lists a movie's videos in a grid and opens a tapped video's URL with an ACTION_VIEW intent. The
 * id from newInstance keys the activity-scoped VideosViewModel, and onStart first lets the base
 * class attach the observer, then sets the click listener on the adapter built in onCreateView.
 */
package com.movie.box.movieflix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.DisplayUtils;
import com.movie.box.movieflix.R;
import com.movie.box.movieflix.adapters.VideoGridAdapter;
import com.movie.box.movieflix.data.viewmodels.VideosViewModel;
import com.movie.box.movieflix.model.Video;

import java.util.List;

public class VideoFragment extends RecyclerViewBaseFragment<Video> {

    /**
     * movieId reaches mMovieId through the base onCreate and then keys VideosViewModel.listData.
     */
    public static VideoFragment newInstance(String movieId) {
        return ScrollViewBaseFragment.newInstance(new VideoFragment(), movieId);
    }

    @Override
    protected RecyclerView.Adapter getAdapter(List<Video> data) {
        return new VideoGridAdapter(data);
    }

    @Override
    protected void setupViewModel() {
        ViewModelProvider provider = ViewModelProviders.of(getActivity());
        VideosViewModel viewModel = provider.get(VideosViewModel.class);
        // Bound to this view, and the last start's observer is replaced rather than joined.
        LiveData<List<Video>> videos = viewModel.listData(mMovieId);
        videos.removeObservers(getViewLifecycleOwner());
        videos.observe(getViewLifecycleOwner(), viewModelObserver());
    }

    /**
     * The adapter exists by onStart because onCreateView ran first; the cast relies on getAdapter
     * returning a VideoGridAdapter.
     */
    private void attachOnClickListenter() {
        ((VideoGridAdapter) mRecyclerView.getAdapter())
                .SetOnItemClickListener(new VideoGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // This extra only matters to a receiving app that reads it.
                        intent.putExtra("force_fullscreen", true);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first and stores the first visible item plus mMovieId. The put below then
        // replaces that position with the first fully visible one.
        super.onSaveInstanceState(outState);
        // The cast holds because getLayoutManager returns a GridLayoutManager, a
        // LinearLayoutManager subclass.
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager != null) {
            int firstVisibleItem = ((LinearLayoutManager)manager).findFirstCompletelyVisibleItemPosition();
            outState.putInt(EXTRA_RVSTATE, firstVisibleItem);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, so setupViewModel has already attached the observer.
        attachOnClickListenter();
    }

    @Override
    protected void updateData(List<Video> data) {
        ((VideoGridAdapter) mRecyclerView.getAdapter()).updateData(data);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Portrait gives 2 columns and landscape 3; the choice is made each time a view is
        // created, so a rotated, recreated view picks the new count.
        int columns = DisplayUtils.isPortrait(getActivity()) ? 2 : 3;
        return new GridLayoutManager(getContext(), columns);
    }

    @Override
    protected int backgroundColor() {
        // Background, empty-state colour and text are resource ids that the base class resolves.
        return R.color.darkGrey;
    }

    @Override
    protected int emptyStateColor() {
        return R.color.lightText;
    }

    @Override
    protected int emptyStateText() {
        return R.string.no_videos;
    }
}
