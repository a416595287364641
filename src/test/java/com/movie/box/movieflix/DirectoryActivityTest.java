/*
 * Robolectric tests that drive DirectoryActivity through its Popular, Top Rated and Favorites
 * tabs, checking grid contents, paging, retry after failure, tab and pager sync, ad-gated opening
 * of details and restored scroll position. The helpers grid, filled and titleAt find a tab's
 * RecyclerView through AppHost, poll with AppHost.waitFor until enough tiles are bound, and read a
 * tile's content description as its title. Some tests call AppHost.stopServer to make requests
 * fail and AppHost.startServer to check recovery. They idle the main looper explicitly wherever a
 * result arrives by a posted callback, such as an interstitial closing.
 */
package com.movie.box.movieflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.movie.box.movieflix.fragments.FavoriteMoviesFragment;
import com.movie.box.movieflix.fragments.PopularMoviesFragment;
import com.movie.box.movieflix.fragments.TopRatedMoviesFragment;
import com.movie.box.movieflix.model.Movie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DirectoryActivityTest {

    /**
     * Runs before each test, so each test begins with the server started even if the previous test
     * stopped it.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /**
     * Returns null while the tab's fragment has no view yet, so polling callers can treat null as
     * not ready. Otherwise it returns the RecyclerView that AppHost.find picks inside that view.
     */
    static RecyclerView grid(DirectoryActivity activity, Class<? extends Fragment> tab) {
        View view = AppHost.fragmentView(activity, tab);
        return view == null ? null : AppHost.find(view, RecyclerView.class);
    }

    /** Waits until the tab's grid shows at least count movies. */
    static RecyclerView filled(DirectoryActivity activity, Class<? extends Fragment> tab, int count) throws Exception {
        // The child count must also be above zero so at least one tile is laid out; an adapter
        // count alone can pass before layout, and titleAt would then get a null view holder.
        AppHost.waitFor(() -> {
            RecyclerView grid = grid(activity, tab);
            return grid != null && grid.getAdapter().getItemCount() >= count && grid.getChildCount() > 0;
        });
        // The lambda's grid is local to it, so the grid is looked up again once the wait has
        // passed.
        return grid(activity, tab);
    }

    /**
     * Works only for a position that is laid out; for an off-screen position
     * findViewHolderForAdapterPosition gives null and this throws. The tile's content description
     * carries the movie title.
     */
    static CharSequence titleAt(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.getContentDescription();
    }

    @Test
    public void popularTabShowsTheFirstPageInThreeColumnsWithPostersFromTheThumbnailUrls() throws Exception {
        // AppHost.images is cleared first, so the URL checked below must have been requested by
        // this activity.
        AppHost.images.clear();
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        RecyclerView grid = filled(activity, PopularMoviesFragment.class, 20);

        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("The Long Harbour", titleAt(grid, 0));
        // The thumbnail is the w154 size built from the first movie's poster path.
        assertTrue(AppHost.images.contains("http://image.tmdb.org/t/p/w154/p1001.jpg"));
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPageAndAsksAFailedPageAgain() throws Exception {
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        RecyclerView grid = filled(activity, PopularMoviesFragment.class, 20);

        AppHost.stopServer();
        grid.scrollBy(0, 100000);
        // The sleep gives the failing request time to end before the paused main looper is idled
        // to deliver its result.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, grid.getAdapter().getItemCount());

        AppHost.startServer();
        // A small scroll while still near the end fires the scroll handling again, which must
        // retry the failed page instead of treating it as done.
        grid.scrollBy(0, -10);
        assertEquals(22, filled(activity, PopularMoviesFragment.class, 22).getAdapter().getItemCount());
    }

    @Test
    public void aRestartedGridTakesEachNewPageOnce() throws Exception {
        ActivityController<DirectoryActivity> controller = Robolectric.buildActivity(DirectoryActivity.class).setup();
        RecyclerView grid = filled(controller.get(), PopularMoviesFragment.class, 20);
        // Two full restart cycles follow. If each restart added another load trigger or observer,
        // page 2 would be fetched or inserted more than once.
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().restart().start().resume();
        int[] changes = {0};
        // The observer from DetailsActivityTest.changes tallies adapter changes into changes[0]; a
        // single change means page 2 was appended exactly once.
        grid.getAdapter().registerAdapterDataObserver(DetailsActivityTest.changes(changes, 0));

        grid.scrollBy(0, 100000);
        filled(controller.get(), PopularMoviesFragment.class, 22);
        assertEquals(1, changes[0]);
    }

    @Test
    public void topRatedTabShowsTheBestRatedFirst() throws Exception {
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        // Tab 1 is Top Rated, whose list comes back ordered by vote average, highest first.
        activity.tabLayout.getTabAt(1).select();

        assertEquals("Stone Garden", titleAt(filled(activity, TopRatedMoviesFragment.class, 20), 0));
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        TabLayout tabs = activity.tabLayout;

        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void listFailureShowsNoMoviesAndATapRetries() throws Exception {
        // The server is stopped before the activity is built, so the very first page request
        // fails.
        AppHost.stopServer();
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        // The failure arrives asynchronously, so the test waits for both the grid and the
        // empty-state view to exist.
        AppHost.waitFor(() -> grid(activity, PopularMoviesFragment.class) != null
                && AppHost.fragmentView(activity, PopularMoviesFragment.class).findViewById(R.id.empty_state) != null);
        TextView empty = AppHost.fragmentView(activity, PopularMoviesFragment.class).findViewById(R.id.empty_state);
        assertEquals("No movies", empty.getText().toString());
        assertEquals(View.GONE, grid(activity, PopularMoviesFragment.class).getVisibility());

        AppHost.startServer();
        // Tapping the empty state retries the load; on success the empty-state view must be
        // removed from the layout, not just hidden.
        empty.performClick();
        RecyclerView grid = filled(activity, PopularMoviesFragment.class, 20);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertNull(AppHost.fragmentView(activity, PopularMoviesFragment.class).findViewById(R.id.empty_state));
    }

    @Test
    public void tappingPostersOpensDetailsAfterAnInterstitialEveryOtherTime() throws Exception {
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        View tile = filled(activity, PopularMoviesFragment.class, 20).findViewHolderForAdapterPosition(0).itemView;
        ShadowActivity shadow = shadowOf(activity);

        tile.performClick();
        // getNextStartedActivity consumes the intent it returns, so each check sees only starts
        // since the previous call.
        assertNull("details wait for the ad to close", shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // The first intent is kept to check its target class and the movie it carries, id 1001,
        // the top Popular movie.
        Intent first = shadow.getNextStartedActivity();
        tile.performClick();
        assertNotNull("no ad on the second tap", shadow.getNextStartedActivity());
        tile.performClick();
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadow.getNextStartedActivity());

        assertEquals(DetailsActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("1001", ((Movie) first.getSerializableExtra(DirectoryActivity.EXTRA_MOVIE)).getId());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, first).setup().get();
        assertEquals("The Long Harbour", details.getSupportActionBar().getTitle());
    }

    @Test
    public void favoritesTabFollowsTheDatabaseAndOpensDetailsWithoutTheServer() throws Exception {
        DirectoryActivity activity = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        activity.tabLayout.getTabAt(2).select();
        AppHost.waitFor(() -> grid(activity, FavoriteMoviesFragment.class) != null);
        View favorites = AppHost.fragmentView(activity, FavoriteMoviesFragment.class);
        AppHost.waitFor(() -> favorites.findViewById(R.id.empty_state) != null);
        assertEquals("No favorites", ((TextView) favorites.findViewById(R.id.empty_state)).getText().toString());

        // Movie 1013 is opened in DetailsActivity and its favorite toggle tapped, which should add
        // it to the database.
        DetailsActivityTest.about(DetailsActivityTest.open("1013", "Velvet Static")).findViewById(R.id.favToggle).performClick();
        RecyclerView grid = filled(activity, FavoriteMoviesFragment.class, 1);
        assertEquals("Velvet Static", titleAt(grid, 0));

        // The server is stopped before the tap, so the rating of 8.9 shown in details must come
        // from stored data.
        AppHost.stopServer();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailsActivity details = DetailsActivityTest.about(Robolectric.buildActivity(DetailsActivity.class, intent).setup());
        assertEquals("8.9", DetailsActivityTest.text(details, R.id.tv_rating));

        details.findViewById(R.id.favToggle).performClick();
        AppHost.waitFor(() -> favorites.findViewById(R.id.empty_state) != null);
    }

    @Test
    public void gridKeepsItsPlaceWhenRecreated() throws Exception {
        ActivityController<DirectoryActivity> controller = Robolectric.buildActivity(DirectoryActivity.class).setup();
        RecyclerView grid = filled(controller.get(), PopularMoviesFragment.class, 20);
        ((GridLayoutManager) grid.getLayoutManager()).scrollToPositionWithOffset(12, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, ((GridLayoutManager) grid.getLayoutManager()).findFirstCompletelyVisibleItemPosition());

        controller.recreate();
        RecyclerView restored = filled(controller.get(), PopularMoviesFragment.class, 20);
        assertEquals(12, ((GridLayoutManager) restored.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }
}
