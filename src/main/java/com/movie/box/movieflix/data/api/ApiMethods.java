/*
 * Builds TMDB request URLs, downloads the response body over HttpURLConnection and hands the JSON
 * text to JsonParser. ListMovies checks the page, picks a list path from SortBy and builds the URL
 * with buildUrl. GetDetails, GetVideos and GetReviews go through SingleMovie and resourceUrl,
 * which put the movie id into a path template. Both routes end in fetch, which reads the whole
 * body as one string. The base URL can be overridden with the tmdb.baseurl system property, which
 * is read once when the class loads.
 */
package com.movie.box.movieflix.data.api;

import android.net.Uri;

import com.movie.box.movieflix.model.Movie;
import com.movie.box.movieflix.model.MovieDetails;
import com.movie.box.movieflix.model.Review;
import com.movie.box.movieflix.model.Video;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

public class ApiMethods {

    /**
     * Inclusive bounds that EnsureValidPageRange applies to ListMovies; the video and review
     * requests send their page unchecked.
     */
    public static final int MAX_PAGE = 1000;
    public static final int MIN_PAGE = 1;


    /**
     * Being static final, the property is read once at class load, so setting it afterwards has no
     * effect on requests.
     */
    private static final String TMDB_BASEURL = System.getProperty("tmdb.baseurl", "https://api.themoviedb.org");
    private static final String PARAM_APIKEY = "api_key";
    private static final String PARAM_PAGE = "page";
    private static final String POPULAR_PATH = "/3/movie/popular";
    private static final String TOP_RATED_PATH = "/3/movie/top_rated";
    /**
     * The {id} token is replaced by the movie id in resourceUrl, so id 550 with the videos path
     * gives /3/movie/550/videos.
     */
    private static final String DETAILS_PATH = "/3/movie/{id}";
    private static final String VIDEOS_PATH = "/3/movie/{id}/videos";
    private static final String REVIEWS_PATH = "/3/movie/{id}/reviews";

    // TMDB API KEY
    private static final String APIKEY = "YOUR_TMDB_API_KEY";

    /**
     * Returns a List of movies, or null if the request failed
     */
    public static List<Movie> ListMovies(SortBy sortBy, Integer page) {

        // Range of page
        page = EnsureValidPageRange(page);

        // Build the Url with the proper parameters
        String path = DeterminePath(sortBy);
        URL url = buildUrl(path, page);

        // Get json response
        String json = "";
        // A failed download returns null here. An empty body gives null JSON, which parseMovieList
        // turns into an empty list, so callers can tell a network failure from a page with no
        // results.
        try {
            json = fetch(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Parse json response
        return JsonParser.parseMovieList(json);
    }

    /**
     * Returns Details of a movie
     */
    public static MovieDetails GetDetails(String id) {
        // If the download fails, the JSON is null and parseMovieDetails returns null for it.
        String json = SingleMovie(DETAILS_PATH, id, null);
        return JsonParser.parseMovieDetails(json);
    }

    /**
     * Returns a list of Videos
     */
    public static List<Video> GetVideos(String id, int page) {
        // A failed download gives null JSON, which ParseUtils.parseList turns into an empty list
        // rather than null.
        String json = SingleMovie(VIDEOS_PATH, id, page);
        return JsonParser.parseMovieVideos(json);
    }

    /**
     * Returns a list of Reviews
     */
    public static List<Review> GetReviews(String id, int page) {
        String json = SingleMovie(REVIEWS_PATH, id, page);
        return JsonParser.parseMovieReviews(json);
    }

    /**
     * Grabs json from only one movie, of the given page unless it is null
     */
    private static String SingleMovie(String path, String id, Integer page) {
        URL url = resourceUrl(path, id, page);

        // Get json response
        String json = null;
        // Any exception, not only an I/O one, is logged and leaves json null, so each caller's
        // parser must cope with null input.
        try {
            json = fetch(url);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Build url with the proper parameters
     */
    private static URL buildUrl(String path, Integer page) {
        // path() replaces any path on the base URL, and the query comes out as api_key first, then
        // page.
        Uri uri = Uri.parse(TMDB_BASEURL).buildUpon()
                .path(path)
                .appendQueryParameter(PARAM_APIKEY, APIKEY)
                .appendQueryParameter(PARAM_PAGE, page.toString()).build();

        URL url = null;
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Build resource url with the proper parameters
     */
    private static URL resourceUrl(String resPath, String id, Integer page) {

        Uri.Builder ub = Uri.parse(TMDB_BASEURL).buildUpon();

        // Append the Resource path
        ub = ub.path(resPath.replace("{id}", id));
        // Here the page comes before the key, e.g. /3/movie/550/reviews?page=2&api_key=....
        // GetDetails passes null, so its request carries no page parameter.
        if (page != null) ub.appendQueryParameter(PARAM_PAGE, page.toString());

        // Append the Api key
        Uri uri = ub.appendQueryParameter(PARAM_APIKEY, APIKEY)
                .build();

        URL url = null;
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static String fetch(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = urlConnection.getInputStream();
            Scanner scanner = new Scanner(in);
            // The \A delimiter matches only at the start of input, so next() returns the entire
            // body as a single token.
            scanner.useDelimiter("\\A");
            boolean hasInput = scanner.hasNext();
            // An empty body has no token, so null is returned instead of an empty string.
            if (!hasInput) {
                return null;
            } else {
                return scanner.next();
            }
        } finally {
            // Disconnect runs whether the read succeeds or throws.
            urlConnection.disconnect();
        }
    }

    /**
     * Determine the list query path
     */
    private static String DeterminePath(SortBy sortBy) {
        String path;

        // Only TOP_RATED selects the top-rated path; POPULAR and any other constant fall through
        // to the default popular path.
        switch (sortBy) {
            case TOP_RATED:
                path = TOP_RATED_PATH;
                break;
            case POPULAR:
            default:
                path = POPULAR_PATH;
                break;
        }
        return path;
    }

    private static Integer EnsureValidPageRange(Integer page) {
        // Out-of-range pages are reset, not clamped: 0 and 1001 both become 1, while 500 is kept.
        if (page < MIN_PAGE || page > MAX_PAGE)
            return MIN_PAGE;

        return page;
    }

    public enum SortBy
    {
        POPULAR,
        TOP_RATED;

        public static SortBy fromString(String value)
        {
            // Matching is exact and case-sensitive, so "popular" gives null.
            switch(value) {
                case "POPULAR":
                    return POPULAR;
                case "TOP_RATED":
                    return TOP_RATED;
                default:
                    return null;
            }
        }

        public static SortBy fromInt(int value)
        {
            // The numbers follow declaration order: 0 is POPULAR, 1 is TOP_RATED and anything else
            // gives null.
            switch(value) {
                case 0:
                    return POPULAR;
                case 1:
                    return TOP_RATED;
                default:
                    return null;
            }
        }
    }

}
