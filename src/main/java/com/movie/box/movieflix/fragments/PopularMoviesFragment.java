/*
 * Supplies InfiniteBaseFragment with a PopularMoviesViewModel scoped to the host activity, so
 * fragments in that activity share one instance that outlives configuration changes, and
 * newInstance builds the fragment with its number argument.
 */
package com.movie.box.movieflix.fragments;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.movie.box.movieflix.data.viewmodels.ApiMoviesViewModel;
import com.movie.box.movieflix.data.viewmodels.PopularMoviesViewModel;

public class PopularMoviesFragment extends InfiniteBaseFragment {

    @Override
    protected ApiMoviesViewModel getViewModel() {
        ViewModelProvider provider = ViewModelProviders.of(getActivity());
        return provider.get(PopularMoviesViewModel.class);
    }

    public static PopularMoviesFragment newInstance(int num) {
        return newInstance(new PopularMoviesFragment(), num);
    }
}
