/*
 * Value object with the list-level fields of a movie: id, title and three image URLs, plus the
 * aspect ratios that size image tiles. It is filled either by setters after the no-argument
 * constructor or by copying a stored favorite row.
 */
package com.movie.box.movieflix.model;

import com.movie.box.movieflix.data.database.FavoriteMovie;

import java.io.Serializable;

/**
 * A movie as the lists show it. Serializable, so it travels to DetailsActivity as an Intent extra.
 */
public class Movie implements Serializable {
    /**
     * Width over height of TMDB backdrops (16:9) and posters (2:3).
     */
    public static final double BACKDROP_RATIO = 16.0 / 9.0;
    /**
     * Below 1, so a poster is taller than it is wide: at 2:3, a poster 300 px wide is 450 px high.
     */
    public static final double POSTER_RATIO = 2.0 / 3.0;

    private String id;
    private String title;
    private String posterImage;
    private String thumbnail;
    private String backdropImage;

    public Movie() {
    }

    /**
     * Copies the five list fields only; the stored JSON is not read here.
     */
    public Movie(FavoriteMovie movie) {
        id = movie.id;
        title = movie.title;
        posterImage = movie.posterImage;
        thumbnail = movie.thumbnail;
        backdropImage = movie.backdropImage;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getPosterImage() { return posterImage; }

    public void setPosterImage(String posterImage) { this.posterImage = posterImage; }

    public String getThumbnail() { return thumbnail; }

    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }

    public String getBackdropImage() { return backdropImage; }

    public void setBackdropImage(String backdropImage) { this.backdropImage = backdropImage; }
}
