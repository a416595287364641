/*
 * Adds to Movie the fields of a details response, the reviews and videos, the raw JSON and a
 * favorite flag. The constructor copies only the five Movie fields. The rest start null, or false
 * for the two booleans, until setters fill them.
 */
package com.movie.box.movieflix.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A movie with the fields of its details request, and whether it is a stored favorite.
 */
public class MovieDetails extends Movie {
    private String originalTitle;
    private String synopsis;
    private String releaseDate;
    /**
     * Boxed number fields stay null when a value is absent, which keeps it apart from zero.
     */
    private Integer voteCount;
    private Double averageVote;
    private List<String> genres;
    private String country;
    private String tagLine;
    /**
     * Long rather than Integer: a revenue of 2.8 billion is past 2,147,483,647, the int maximum.
     */
    private Long budget;
    private Long revenue;
    private Integer runtime;
    private String status;
    private boolean released;
    private List<Review> reviews;
    private List<Video> videos;
    /**
     * Raw text of the details response; FavoriteMovie stores it and parses it back.
     */
    private String json;
    /**
     * Not part of the JSON: FavoriteMovie.Map sets it to true after parsing.
     */
    private boolean favorite;

    /**
     * Passing a MovieDetails here still copies only the Movie fields, not its details.
     */
    public MovieDetails(Movie movie) {
        setId(movie.getId());
        setTitle(movie.getTitle());
        setPosterImage(movie.getPosterImage());
        setThumbnail(movie.getThumbnail());
        setBackdropImage(movie.getBackdropImage());
    }

    public String getOriginalTitle() { return originalTitle; }

    public void setOriginalTitle(String originalTitle) { this.originalTitle = originalTitle; }

    public String getSynopsis() { return synopsis; }

    public void setSynopsis(String synopsis) { this.synopsis = synopsis; }

    public String getReleaseDate() { return releaseDate; }

    public void setReleaseDate(String releaseDate) { this.releaseDate = releaseDate; }

    public Integer getVoteCount() { return voteCount; }

    public void setVoteCount(Integer voteCount) { this.voteCount = voteCount; }

    public Double getAverageVote() { return averageVote; }

    public void setAverageVote(Double averageVote) { this.averageVote = averageVote; }

    /**
     * Genres as one String for the About row
     */
    public String getGenresList() {
        // Null when genres were never set, and an empty list gives an empty string; Action,
        // Science Fiction and Romance give Action, Science Fiction, Romance.
        return genres == null ? null : TextUtils.join(", ", genres);
    }

    public void setGenres(List<String> genres) { this.genres = genres; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getTagLine() { return tagLine; }

    public void setTagLine(String tagLine) { this.tagLine = tagLine; }

    public Long getBudget() { return budget; }

    public void setBudget(Long budget) { this.budget = budget; }

    public Long getRevenue() { return revenue; }

    public void setRevenue(Long revenue) { this.revenue = revenue; }

    public Integer getRuntime() { return runtime; }

    public void setRuntime(Integer runtime) { this.runtime = runtime; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public boolean isReleased() { return released; }

    public void setReleased(boolean released) { this.released = released; }

    public void setReviews(List<Review> reviews) { this.reviews = reviews; }

    public void setVideos(List<Video> videos) { this.videos = videos; }

    public String getJson() { return json; }

    public void setJson(String json) { this.json = json; }

    public boolean isFavorite() { return favorite; }

    public void setFavorite(boolean favorite) { this.favorite = favorite; }
}
