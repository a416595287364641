package com.movie.box.movieflix.data.viewmodels;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background executors: disk work runs one task at a time, network requests run side by side.
 */
public class AppExecutors {
    private static AppExecutors sInstance;
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor networkIO = Executors.newFixedThreadPool(3);

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors();
        }
        return sInstance;
    }

    public Executor diskIO() { return diskIO; }

    public Executor networkIO() { return networkIO; }
}
