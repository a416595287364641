/*
 * Tests ApiMethods against the local server: lookups of SortBy values, how page numbers map to
 * requests, and what each call returns for unknown ids or an unreachable server.
 */
package com.movie.box.movieflix.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.movie.box.movieflix.AppHost;
import com.movie.box.movieflix.data.api.ApiMethods.SortBy;
import com.movie.box.movieflix.model.Movie;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiMethodsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void sortOrdersAreFoundByTheirNamesAndCodesOnly() {
        assertEquals(SortBy.POPULAR, SortBy.fromString("POPULAR"));
        assertEquals(SortBy.TOP_RATED, SortBy.fromString("TOP_RATED"));
        assertNull(SortBy.fromString("popular"));
        assertEquals(SortBy.POPULAR, SortBy.fromInt(0));
        assertEquals(SortBy.TOP_RATED, SortBy.fromInt(1));
        assertNull(SortBy.fromInt(2));
    }

    @Test
    public void pagesOutOfRangeAreAskedAsTheFirstAndAnEmptyPageIsAnEmptyList() {
        List<Movie> first = ApiMethods.ListMovies(SortBy.POPULAR, 1);
        assertEquals(20, first.size());
        assertEquals("1001", first.get(0).getId());
        assertEquals("1001", ApiMethods.ListMovies(SortBy.POPULAR, 0).get(0).getId());
        assertEquals("1001", ApiMethods.ListMovies(SortBy.POPULAR, 1001).get(0).getId());
        assertTrue(ApiMethods.ListMovies(SortBy.POPULAR, 1000).isEmpty());
        assertEquals(2, ApiMethods.ListMovies(SortBy.POPULAR, 2).size());
        assertTrue(ApiMethods.ListMovies(SortBy.POPULAR, 3).isEmpty());
    }

    @Test
    public void failedRequestsGiveNullListsNullDetailsAndEmptyMovieLists() throws Exception {
        assertNull(ApiMethods.GetDetails("999999"));
        assertTrue(ApiMethods.GetVideos("999999", 1).isEmpty());
        assertTrue(ApiMethods.GetReviews("999999", 1).isEmpty());
        AppHost.stopServer();
        assertNull(ApiMethods.ListMovies(SortBy.POPULAR, 1));
    }
}
