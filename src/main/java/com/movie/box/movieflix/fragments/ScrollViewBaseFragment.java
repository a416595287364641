/*
 * Inflates a subclass layout and, when it holds a view with id scrollView, saves its x and y
 * scroll offsets and restores them when the view is recreated. The id stored under "num" by
 * newInstance is read in onCreate, with saved state as a fallback, and onStart calls
 * setupViewModel on each start.
 */
package com.movie.box.movieflix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.movie.box.movieflix.R;

abstract class ScrollViewBaseFragment extends Fragment {

    private final String EXTRA_SCROLLPOS = "scroll_offset";
    private final String EXTRA_MOVIEID = "num";
    ScrollView mScrollView;
    String mMovieId;

    abstract protected int layoutId();

    abstract protected void setupViewModel();

    /**
     * Generic over any Fragment, so RecyclerViewBaseFragment subclasses use it too; the literal
     * "num" matches EXTRA_MOVIEID in both base classes.
     */
    public static <T extends Fragment> T newInstance(T fragment, String movieId) {
        Bundle args = new Bundle();
        args.putString("num", movieId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMovieId = getArguments() != null ? getArguments().getString(EXTRA_MOVIEID) : "";
        if (mMovieId == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_MOVIEID)) {
                mMovieId = savedInstanceState.getString(EXTRA_MOVIEID);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the layout has no scrollView, so a later restore finds no key.
        if (mScrollView != null) {
            outState.putIntArray(EXTRA_SCROLLPOS, new int[]{
                    mScrollView.getScrollX(),
                    mScrollView.getScrollY()
            });
        }
        outState.putString(EXTRA_MOVIEID, mMovieId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(layoutId(), container, false);
        mScrollView = rootView.findViewById(R.id.scrollView);
        if (mScrollView != null) {
            restoreScrollPosition(savedInstanceState);
        }
        return rootView;
    }

    private void restoreScrollPosition(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_SCROLLPOS)) {
                final int[] position = savedInstanceState.getIntArray(EXTRA_SCROLLPOS);
                // A missing or one-element array is ignored.
                if (position != null && position.length > 1) {
                    // Posting defers the scroll until after layout, when the content has its size;
                    // an earlier scrollTo would be clamped by the unmeasured content.
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(position[0], position[1]);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        setupViewModel();
    }
}
