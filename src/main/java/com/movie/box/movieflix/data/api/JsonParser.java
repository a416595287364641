/*
 * Turns TMDB JSON text into Movie, MovieDetails, Video and Review objects, building image and
 * video links from the fields it reads. List parsing goes to ParseUtils.parseList with a callback
 * for each object. Field reads go through ParseSimpleTypes, which logs problems and returns null
 * or an empty string instead of throwing. parseMovieDetails first builds a Movie from the
 * top-level object. parseDetails then adds the detail fields and re-parses the same raw text for
 * genres and production countries.
 */
package com.movie.box.movieflix.data.api;

import com.movie.box.movieflix.model.Movie;
import com.movie.box.movieflix.model.MovieDetails;
import com.movie.box.movieflix.model.Review;
import com.movie.box.movieflix.model.Video;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    // Image and video links
    private static final String IMG_BASEPATH = "http://image.tmdb.org/t/p/";
    /**
     * Poster and backdrop use the larger size and the thumbnail uses the smaller one; all three
     * share IMG_BASEPATH.
     */
    private static final String IMG_SIZE_POSTER = "w780";
    private static final String IMG_SIZE_THUMBNAIL = "w154";
    private static final String YOUTUBE = "YouTube";
    /**
     * The id: token is replaced by the video key, so key abc gives .../vi/abc/sddefault.jpg and
     * ...watch?v=abc.
     */
    private static final String YT_THUMBNAIL = "https://i.ytimg.com/vi/id:/sddefault.jpg";
    private static final String YT_LINK = "http://www.youtube.com/watch?v=id:";

    // Regional indicator symbols
    private static final int flagOffset = 0x1F1E6;
    /**
     * Subtracting asciiOffset turns an uppercase letter into 0 to 25, and adding flagOffset moves
     * it to the matching regional indicator symbol.
     */
    private static final int asciiOffset = 0x41;

    /**
     * Details
     */
    public static MovieDetails parseMovieDetails(String json) {

        MovieDetails details = null;
        JSONObject jsonObject;

        // Null input, as after a failed download, and malformed JSON both leave the result null.
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
                Movie movie = parseMovie(jsonObject);
                if (movie != null) {
                    details = parseDetails(jsonObject, movie, json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return details;
    }

    /**
     * List of videos
     */
    public static List<Video> parseMovieVideos(String json) {

        // Reads videos.results when the response nests the list under a videos object, and the
        // top-level results array otherwise.
        return ParseUtils.parseList(json, "videos", new ParseUtils.objParser<Video>() {
            @Override
            public Video parseObject(JSONObject obj) {
                return parseVideo(obj);
            }
        });
    }

    /**
     * List of reviews
     */
    public static List<Review> parseMovieReviews(String json) {

        return ParseUtils.parseList(json, "reviews", new ParseUtils.objParser<Review>() {
            @Override
            public Review parseObject(JSONObject obj) {
                return parseReview(obj);
            }
        });
    }

    /**
     * List of movies
     */
    public static List<Movie> parseMovieList(String json) {

        // The root name does not occur in the response, so parseList falls back to the top-level
        // object and reads its results array.
        return ParseUtils.parseList(json, "not_applicable", new ParseUtils.objParser<Movie>() {
            @Override
            public Movie parseObject(JSONObject obj) {
                return parseMovie(obj);
            }
        });
    }

    /**
     * Parses one Review
     */
    private static Review parseReview(JSONObject obj) {

        Review review = new Review();
        review.setAuthor(ParseSimpleTypes.getValue(obj, "author"));
        review.setContent(ParseSimpleTypes.getValue(obj, "content"));
        return review;
    }

    /**
     * Parses one Video
     */
    private static Video parseVideo(JSONObject obj) {

        Video video = new Video();
        video.setKey(ParseSimpleTypes.getValue(obj, "key"));
        video.setName(ParseSimpleTypes.getValue(obj, "name"));
        video.setSite(ParseSimpleTypes.getValue(obj, "site"));
        video.setSize(ParseSimpleTypes.getInt(obj, "size"));
        video.setType(ParseSimpleTypes.getValue(obj, "type"));
        // The links are built from the key before the site check, so non-YouTube entries get them
        // too but are then discarded.
        video.setImage(YT_THUMBNAIL.replace("id:", video.getKey()));
        video.setUri(YT_LINK.replace("id:", video.getKey()));

        // Only videos from youtube
        if (!video.getSite().equals(YOUTUBE)) {
            video= null;
        }

        return video;
    }

    /**
     * Parses one Movie
     */
    private static Movie parseMovie(JSONObject obj) {

        Movie mv = new Movie();

        String posterPath = ParseSimpleTypes.getString(obj, "poster_path");
        String backdropPath = ParseSimpleTypes.getString(obj, "backdrop_path");

        // getString gives null when the id is missing or reads as the text null.
        mv.setId(ParseSimpleTypes.getString(obj, "id"));
        mv.setTitle(ParseSimpleTypes.getValue(obj, "title"));
        // The path is appended without a separator, so "/abc.jpg" gives ".../t/p/w780/abc.jpg".
        // Poster, thumbnail and backdrop stay unset when their field is missing or reads as null.
        if (posterPath != null) {
            mv.setPosterImage(IMG_BASEPATH + IMG_SIZE_POSTER + posterPath);
            mv.setThumbnail(IMG_BASEPATH + IMG_SIZE_THUMBNAIL + posterPath);
        }

        if (backdropPath != null)
            mv.setBackdropImage(IMG_BASEPATH + IMG_SIZE_POSTER + backdropPath);

        return mv;
    }

    /**
     * Parses details of one Movie
     */
    private static MovieDetails parseDetails(JSONObject obj, Movie movie, String json) {

        // The details start from the Movie already parsed, so the id, title and image links carry
        // over.
        MovieDetails details = new MovieDetails(movie);

        details.setOriginalTitle(ParseSimpleTypes.getValue(obj, "original_title"));
        details.setSynopsis(ParseSimpleTypes.getValue(obj, "overview"));
        // The value is reformatted from yyyy-MM-dd into day, full month name and year. An empty or
        // unparsable value gives null.
        details.setReleaseDate(ParseSimpleTypes.formatDate(ParseSimpleTypes.getValue(obj, "release_date")));
        details.setVoteCount(ParseSimpleTypes.getInt(obj, "vote_count"));
        details.setAverageVote(ParseSimpleTypes.getDouble(obj, "vote_average"));
        // Genres and countries are read from the raw text rather than from obj, so each one parses
        // the whole response again.
        details.setGenres(parseGenres(json));
        details.setCountry(parseCountries(json));
        details.setTagLine(ParseSimpleTypes.getString(obj, "tagline"));
        details.setBudget(ParseSimpleTypes.getLong(obj, "budget"));
        details.setRevenue(ParseSimpleTypes.getLong(obj, "revenue"));
        details.setRuntime(ParseSimpleTypes.getInt(obj, "runtime"));
        details.setStatus(ParseSimpleTypes.getString(obj, "status"));
        // The flag is true only for the exact status Released. A missing status reads as null and
        // so gives false.
        details.setReleased("Released".equals(details.getStatus()));
        // Reviews and videos are always set to null here, whatever the response contains.
        details.setReviews(null);
        details.setVideos(null);
        // The raw response text is kept on the details object.
        details.setJson(json);

        return details;
    }

    /**
     * Get all countries which produce this movie
     */
    private static String parseCountries(String json) {

        final StringBuffer countryBuffer = new StringBuffer();

        // The callback returns null, so parseList collects nothing. The countries reach the buffer
        // as a side effect, from the top-level production_countries array.
        ParseUtils.parseList(json, "not_applicable", "production_countries", new ParseUtils.objParser<Void>() {
            @Override
            public Void parseObject(JSONObject obj) {
                // Country name
                String country = ParseSimpleTypes.getString(obj, "name").replace("United States of America", "USA");
                // Country id
                String id = ParseSimpleTypes.getString(obj, "iso_3166_1");

                // Map each letter of the country code to its regional indicator symbol
                char[] chars = Character.toChars(Character.codePointAt(id, 0)-asciiOffset + flagOffset);
                // For code FR: F is 0x46, and 0x46 - 0x41 = 5, so 5 + 0x1F1E6 gives 0x1F1EB; R
                // gives 0x1F1F7. Both code points lie above 0xFFFF, so toChars returns a surrogate
                // pair for each.
                char[] chars1 = Character.toChars(Character.codePointAt(id, 1)-asciiOffset + flagOffset);

                // Country flag
                String flag = new String(chars) + new String(chars1);

                // A newline separates entries, so each country gets its own line of flag and name.
                if (countryBuffer.length() > 0)
                    countryBuffer.append("\n");

                countryBuffer.append(flag + " " + country);
                return null;
            }
        });

        // With no countries the result is null rather than an empty string.
        return (countryBuffer.length() > 0) ? countryBuffer.toString() : null;
    }

    /**
     * Get a list of genres
     */
    private static List<String> parseGenres(String json) {

        // Takes the names from the top-level genres array. An entry whose name is missing reads as
        // null and is dropped by parseList.
        return ParseUtils.parseList(json, "not_applicable", "genres", new ParseUtils.objParser<String>() {
            @Override
            public String parseObject(JSONObject obj) {
                return ParseSimpleTypes.getString(obj, "name");
            }
        });
    }

}
