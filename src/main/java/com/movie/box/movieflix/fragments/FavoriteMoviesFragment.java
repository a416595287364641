package com.movie.box.movieflix.fragments;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.movie.box.movieflix.R;
import com.movie.box.movieflix.data.database.FavoriteMovie;
import com.movie.box.movieflix.data.viewmodels.FavoriteViewModel;
import com.movie.box.movieflix.model.Movie;

import java.util.LinkedList;
import java.util.List;

/**
 * Favorites list, read from the local database rather than the network.
 */
public class FavoriteMoviesFragment extends MoviesBaseFragment {
    /**
     * Null input gives an empty list, so handleDataChange always receives a list. The database
     * order is kept.
     */
    private List<Movie> convert(List<FavoriteMovie> movies) {
        List<Movie> list = new LinkedList<>();
        if (movies != null) {
            for(int i = 0 ; i< movies.size(); i ++) {
                list.add(new Movie(movies.get(i)));
            }
        }
        return list;
    }

    @Override
    protected void setupViewModel() {
        // Activity-scoped, so the same favorites query is shared with other fragments of the
        // activity. The observer is bound to this view and replaces the last start's.
        FavoriteViewModel model = ViewModelProviders.of(getActivity()).get(FavoriteViewModel.class);
        model.getMovies().removeObservers(getViewLifecycleOwner());
        model.getMovies().observe(getViewLifecycleOwner(), new Observer<List<FavoriteMovie>>() {
            @Override
            public void onChanged(List<FavoriteMovie> favoriteMovies) {
                // Convert the FavoriteMovies to Movies
                // After reading the value from the database
                handleDataChange(convert(favoriteMovies));
            }
        });
    }

    public static FavoriteMoviesFragment newInstance(int num) {
        return newInstance(new FavoriteMoviesFragment(), num);
    }

    protected int emptyStateText() { return R.string.no_favorites; }

    protected int emptyStateTextColor() { return R.color.white; }

    protected int color() { return R.color.favoriteFAB; }
}
