/*
 * Room database over the favorite_movies table, at schema version 1, built lazily on first use.
 */
package com.movie.box.movieflix.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The favorites database, one instance for the whole app.
 */
@Database(entities = {FavoriteMovie.class}, version = 1, exportSchema = false)
public abstract class MovieDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "movies";
    private static MovieDatabase sInstance;

    // Synchronized, so two first calls at once still build only one instance; using the
    // application context keeps the instance from holding on to an activity.
    public static synchronized MovieDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(),
                    MovieDatabase.class, DATABASE_NAME).build();
        }
        return sInstance;
    }

    public abstract MovieDao movieDao();
}
