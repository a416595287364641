/*
 * Feeds the paged movie list with the popular sort order, passing the page through unchanged so
 * ApiMoviesViewModel's paging and appending apply.
 */
package com.movie.box.movieflix.data.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import com.movie.box.movieflix.data.api.ApiMethods;
import com.movie.box.movieflix.model.Movie;

import java.util.List;

public class PopularMoviesViewModel extends ApiMoviesViewModel {
    public PopularMoviesViewModel(@NonNull Application application)
    {
        super(application);
    }

    @Override
    List<Movie> makeApiCall(int page) {
        return ApiMethods.ListMovies(ApiMethods.SortBy.POPULAR, page);
    }
}
