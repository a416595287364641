/*
 * Builds a scrolling list in code and keeps it in step with observed data. onCreate recovers the
 * id, onCreateView creates the RecyclerView from the subclass's layout manager and adapter and
 * restores the saved position, and onStart calls setupViewModel on every start. The observer from
 * viewModelObserver toggles the empty state and hands non-empty lists to updateData.
 */
package com.movie.box.movieflix.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * List screen for items of type T, keyed by the string id in mMovieId. Subclasses supply the
 * adapter, layout manager, data source and colours.
 */
abstract class RecyclerViewBaseFragment<T> extends Fragment {

    /**
     * Package-visible so a subclass can overwrite the saved position under the same key after
     * calling super.
     */
    final String EXTRA_RVSTATE = "recyclerview_state";
    /**
     * Also the key ScrollViewBaseFragment.newInstance writes, which is how subclasses built with
     * that helper get their id.
     */
    private final String EXTRA_MOVIEID = "num";
    RecyclerView mRecyclerView;
    String mMovieId;
    /**
     * Passed to getAdapter on each view creation and replaced by each non-empty observed list, so
     * a rebuilt view starts with the last data.
     */
    private List<T> data = new LinkedList<>();

    abstract protected int emptyStateText();

    abstract protected RecyclerView.LayoutManager getLayoutManager();

    abstract protected RecyclerView.Adapter getAdapter(List<T> data);

    abstract protected void updateData(List<T> data);

    abstract protected void setupViewModel();

    abstract protected int emptyStateColor();

    abstract protected int backgroundColor();

    Observer<List<T>> viewModelObserver() {
        return new Observer<List<T>>() {
            @Override
            public void onChanged(List<T> data) {
                boolean dataReceived = data != null && data.size() > 0;
                DisplayUtils.handleEmptyState(
                        !dataReceived,
                        mRecyclerView,
                        emptyStateText(),
                        emptyStateColor()
                );
                if (!dataReceived) return;
                // A list that arrives while there is no view or adapter is dropped, not stored.
                if (mRecyclerView == null || mRecyclerView.getAdapter() == null) return;
                // Qualified because the parameter shadows the field.
                RecyclerViewBaseFragment.this.data = data;
                updateData(data);
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The cast holds for LinearLayoutManager and subclasses such as GridLayoutManager; with no
        // manager only the id is saved.
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager != null) {
            int firstPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            outState.putInt(EXTRA_RVSTATE, firstPosition);
        }

        outState.putString(EXTRA_MOVIEID, mMovieId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give "", so the saved-state fallback runs only when arguments exist
        // without a "num" string.
        mMovieId = getArguments() != null ? getArguments().getString(EXTRA_MOVIEID) : "";
        if (mMovieId == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_MOVIEID)) {
                mMovieId = savedInstanceState.getString(EXTRA_MOVIEID);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(getAdapter(data));

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_RVSTATE)) {
                int firstPosition = savedInstanceState.getInt(EXTRA_RVSTATE);
                mRecyclerView.scrollToPosition(firstPosition);
                Log.d("frag", "restored fragment state " + firstPosition);
            }
        }

        FrameLayout layout = new FrameLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        // Padding is in raw pixels: 20 on three sides and 50 at the bottom.
        layout.setPadding(20, 20, 20, 50);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(getResources().getColor(backgroundColor()));
        layout.addView(mRecyclerView);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupViewModel();
    }
}
