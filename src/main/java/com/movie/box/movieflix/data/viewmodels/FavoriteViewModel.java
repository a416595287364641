/*
 * Exposes the stored favorite movies as the LiveData returned by the DAO query. It is built once
 * per view model instance, so every caller of getMovies shares the same query result.
 */
package com.movie.box.movieflix.data.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.movie.box.movieflix.data.database.FavoriteMovie;
import com.movie.box.movieflix.data.database.MovieDatabase;

import java.util.List;

public class FavoriteViewModel extends AndroidViewModel {
    private final LiveData<List<FavoriteMovie>> movies;

    public FavoriteViewModel(@NonNull Application application) {
        super(application);
        movies = MovieDatabase.getInstance(getApplication()).movieDao().loadAllMovies();
    }

    public LiveData<List<FavoriteMovie>> getMovies() {
        return movies;
    }
}
