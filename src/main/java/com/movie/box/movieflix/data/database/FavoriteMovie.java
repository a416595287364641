package com.movie.box.movieflix.data.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.movie.box.movieflix.data.api.JsonParser;
import com.movie.box.movieflix.model.MovieDetails;

/**
 * A favorite movie row, keyed by the movie id. The details JSON is kept, so that the details
 * screen is built again from it with no network call.
 */
@Entity(tableName = "favorite_movies")
public class FavoriteMovie {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String title;
    public String posterImage;
    public String thumbnail;
    public String backdropImage;
    public String json;

    public FavoriteMovie() {
    }

    @Ignore
    public FavoriteMovie(MovieDetails details) {
        id = details.getId();
        title = details.getTitle();
        posterImage = details.getPosterImage();
        thumbnail = details.getThumbnail();
        backdropImage = details.getBackdropImage();
        json = details.getJson();
    }

    /**
     * The stored movie as details, marked as favorite
     */
    public MovieDetails Map() {
        MovieDetails details = JsonParser.parseMovieDetails(json);
        details.setFavorite(true);
        return details;
    }
}
