/*
 * Supplies one movie's details through a single LiveData, reading the local favorites table first
 * and calling the network API only when the movie is not stored there. toggleFavorite inserts or
 * deletes the current details in that table on the disk executor, then republishes them with the
 * flag re-read from the database. It reads details.getValue(), so getDetails must have posted a
 * value before toggleFavorite runs.
 */
package com.movie.box.movieflix.data.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.movie.box.movieflix.data.api.ApiMethods;
import com.movie.box.movieflix.data.database.FavoriteMovie;
import com.movie.box.movieflix.data.database.MovieDatabase;
import com.movie.box.movieflix.model.MovieDetails;

public class DetailsViewModel extends AndroidViewModel {
    private final MutableLiveData<MovieDetails> details = new MutableLiveData<>();
    private final MovieDatabase db;

    public DetailsViewModel(@NonNull Application application)
    {
        super(application);
        db = MovieDatabase.getInstance(getApplication());
    }

    public LiveData<MovieDetails> getDetails(String id) {
        loadDetails(id);
        return details;
    }

    private void loadDetails(final String movieId) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                FavoriteMovie movie = db.movieDao().getMovieById(movieId);
                // A stored row means the movie is a favorite, and the stored copy is used as the
                // details.
                final boolean isFavorite = movie != null;

                if (isFavorite) {
                    // Theres no need to load the movie from the server
                    MovieDetails movieDetails = movie.Map();
                    details.postValue(movieDetails);
                } else {
                    AppExecutors.getInstance().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            MovieDetails movieDetails = ApiMethods.GetDetails(movieId);
                            // The API result may be null; it is still posted, so observers receive
                            // null details in that case.
                            if (movieDetails != null) {
                                movieDetails.setFavorite(isFavorite);
                            }
                            details.postValue(movieDetails);
                        }
                    });
                }
            }
        });
    }

    public void toggleFavorite() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                MovieDetails movieDetails = details.getValue();
                FavoriteMovie movie = new FavoriteMovie(movieDetails);

                // The current flag picks the action: a movie not marked favorite is inserted, and
                // one marked favorite is deleted.
                if (!movieDetails.isFavorite()) {
                    db.movieDao().insertMovie(movie);
                } else {
                    db.movieDao().deleteMovie(movie);
                }

                // Toggle the favorite
                boolean exists = db.movieDao().getMovieById(movieDetails.getId()) != null;
                // The flag is set from a new lookup rather than by flipping the old value, so it
                // matches what the table holds after the insert or delete.
                movieDetails.setFavorite(exists);
                details.postValue(movieDetails);
            }
        };

        AppExecutors.getInstance().diskIO().execute(task);
    }
}
