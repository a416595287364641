/*
 * Room data access for the favorite_movies table.
 */
package com.movie.box.movieflix.data.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MovieDao {
    @Query("SELECT * FROM favorite_movies")
    LiveData<List<FavoriteMovie>> loadAllMovies();

    /**
     * Returns null when no row has the id; this is a blocking query, not LiveData.
     */
    @Query("SELECT * FROM favorite_movies WHERE id = :id")
    FavoriteMovie getMovieById(String id);

    /**
     * REPLACE overwrites any row with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMovie(FavoriteMovie movie);

    @Delete
    void deleteMovie(FavoriteMovie movie);
}
