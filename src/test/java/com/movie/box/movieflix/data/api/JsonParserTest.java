/*
 * Feeds JsonParser small JSON strings and checks how it skips bad list entries, falls back on
 * missing or unreadable detail fields, and filters and builds video URLs.
 */
package com.movie.box.movieflix.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.movie.box.movieflix.model.Movie;
import com.movie.box.movieflix.model.MovieDetails;
import com.movie.box.movieflix.model.Video;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void movieListsSkipBrokenEntriesAndNeverComeBackNull() {
        List<Movie> movies = JsonParser.parseMovieList(
                "{\"results\":[{\"id\":7,\"title\":\"A\",\"poster_path\":\"/a.jpg\",\"backdrop_path\":null},"
                        + "\"broken\",{\"id\":8,\"title\":\"B\",\"poster_path\":\"/b.jpg\",\"backdrop_path\":\"/c.jpg\"}]}");
        assertEquals(2, movies.size());
        assertEquals("7", movies.get(0).getId());
        assertEquals("http://image.tmdb.org/t/p/w780/a.jpg", movies.get(0).getPosterImage());
        assertEquals("http://image.tmdb.org/t/p/w154/a.jpg", movies.get(0).getThumbnail());
        assertNull(movies.get(0).getBackdropImage());
        assertEquals("http://image.tmdb.org/t/p/w780/c.jpg", movies.get(1).getBackdropImage());

        assertTrue(JsonParser.parseMovieList(null).isEmpty());
        assertTrue(JsonParser.parseMovieList("not json").isEmpty());
        assertTrue(JsonParser.parseMovieList("{\"page\":1}").isEmpty());
    }

    @Test
    public void detailsFallBackWhereFieldsAreMissingOrUnreadable() {
        assertNull(JsonParser.parseMovieDetails(null));
        assertNull(JsonParser.parseMovieDetails("not json"));

        MovieDetails details = JsonParser.parseMovieDetails("{\"id\":5,\"title\":\"T\",\"tagline\":null,"
                + "\"release_date\":\"soon\",\"status\":\"Rumored\",\"genres\":[{\"name\":\"Drama\"},{\"id\":1},"
                + "{\"name\":\"War\"}],\"production_countries\":[{\"iso_3166_1\":\"FR\",\"name\":\"France\"},"
                + "{\"iso_3166_1\":\"US\",\"name\":\"United States of America\"}]}");
        assertEquals("5", details.getId());
        assertNull(details.getTagLine());
        assertNull(details.getReleaseDate());
        assertNull(details.getVoteCount());
        assertEquals("", details.getOriginalTitle());
        assertFalse(details.isReleased());
        // The genre without a name is skipped and the rest are joined by ", ".
        assertEquals("Drama, War", details.getGenresList());
        // Each country gets an escaped prefix before its name, the long United States name becomes
        // "USA", and lines are joined by newlines; no countries gives null.
        assertEquals("\uD83C\uDDEB\uD83C\uDDF7 France\n\uD83C\uDDFA\uD83C\uDDF8 USA", details.getCountry());
        assertNull(JsonParser.parseMovieDetails("{\"id\":6}").getCountry());
    }

    @Test
    public void videosKeepOnlyYouTubeAndAreReadUnderVideosToo() {
        String results = "{\"results\":[{\"key\":\"abc\",\"name\":\"Trailer\",\"site\":\"YouTube\",\"size\":1080},"
                + "{\"key\":\"9\",\"name\":\"Clip\",\"site\":\"Vimeo\",\"size\":720}]}";
        List<Video> videos = JsonParser.parseMovieVideos(results);
        assertEquals(1, videos.size());
        assertEquals("https://i.ytimg.com/vi/abc/sddefault.jpg", videos.get(0).getImage());
        assertEquals("http://www.youtube.com/watch?v=abc", videos.get(0).getUri());

        assertEquals(1, JsonParser.parseMovieVideos("{\"id\":1,\"videos\":" + results + "}").size());
    }
}
