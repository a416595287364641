/*
 * Loads a per-movie list on the network executor and publishes it through one LiveData that starts
 * as an empty list. Subclasses supply loadFunction, and each listData call starts a new fetch
 * while returning the same LiveData object.
 */
package com.movie.box.movieflix.data.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.LinkedList;
import java.util.List;

public abstract class DetailsListViewModel<T> extends AndroidViewModel {
    private final MutableLiveData<List<T>> data = new MutableLiveData<>();

    DetailsListViewModel(@NonNull Application application) {
        super(application);
        data.setValue(new LinkedList<T>());
    }

    abstract List<T> loadFunction(String id, int page);

    public LiveData<List<T>> listData(final String movieId) {
        fetchData(movieId);
        return data;
    }

    private void fetchData(final String movieId) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // Only page 1 is requested, and the result replaces the whole list rather than
                // being appended to it.
                List<T> list = loadFunction(movieId, 1);
                data.postValue(list);
            }
        });
    }
}
