package com.movie.box.movieflix.data.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.movie.box.movieflix.data.api.ApiMethods;
import com.movie.box.movieflix.model.Movie;

import java.util.LinkedList;
import java.util.List;

/**
 * Base for paged movie lists. Pages are appended to one growing list, and subclasses supply only
 * the request for a given page number.
 */
public abstract class ApiMoviesViewModel extends AndroidViewModel {
    private final MutableLiveData<List<Movie>> movies = new MutableLiveData<>();

    // Read on the main thread and written on the network thread.
    private volatile boolean loading = false;
    private volatile int page = 1;

    ApiMoviesViewModel(@NonNull Application application) {
        super(application);
        // The first page is requested as soon as the view model is created, so observers get data
        // without calling loadMovies.
        loadMovies();
    }

    public LiveData<List<Movie>> getMovies() {
        return movies;
    }

    public void loadMovies() {
        // Guards against overlapping requests from repeated scroll events, and stops requesting
        // once page reaches MAX_PAGE.
        if (loading || page >= ApiMethods.MAX_PAGE) {
            return;
        }
        loading = true;

        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps page numbering 1-based even if page was never advanced.
                    page = Math.max(page, ApiMethods.MIN_PAGE);
                    List<Movie> newMovies = makeApiCall(page);

                    if (newMovies != null && newMovies.size() > 0) {
                        // If another observer updates this list, it is unsafe to work with this reference
                        // It might be changed by another thread, and the values be out of sync as well
                        List<Movie> allMovies = new LinkedList<>();
                        List<Movie> oldMovies = movies.getValue();
                        if (oldMovies != null) {
                            allMovies.addAll(oldMovies);
                        }
                        allMovies.addAll(newMovies);

                        // Page only advances after a non-empty result, so an empty or failed page
                        // is retried with the same number next time.
                        page++;
                        movies.postValue(allMovies);
                    } else if (movies.getValue() == null) {
                        LinkedList<Movie> allMovies = new LinkedList<>();
                        movies.postValue(allMovies);
                    }

                    loading = false;
                } catch (Exception e) {
                    // Clearing the flag here lets a later call retry after a failed request.
                    loading = false;
                }
            }
        });

    }

    abstract List<Movie> makeApiCall(int page);
}
