/*
 * Robolectric tests that open DetailsActivity against the local TMDB test server AppHost runs,
 * then read its views to check the About, Videos and Reviews tabs, the favorite button, failure
 * states and recreation. Each test starts the screen from an Intent holding a Movie with only an
 * id and a title, so everything else must come from loading. Loading finishes off the main thread,
 * so checks go through AppHost.waitFor. The helpers turn views into plain values for the
 * assertions.
 */
package com.movie.box.movieflix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.movie.box.movieflix.data.database.FavoriteMovie;
import com.movie.box.movieflix.data.database.MovieDatabase;
import com.movie.box.movieflix.data.viewmodels.ReviewsViewModel;
import com.movie.box.movieflix.data.viewmodels.VideosViewModel;
import com.movie.box.movieflix.fragments.ReviewFragment;
import com.movie.box.movieflix.fragments.VideoFragment;
import com.movie.box.movieflix.model.Movie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; when an earlier test stopped the server, this brings it back on
        // the same port, so the base URL already read stays valid.
        AppHost.startServer();
    }

    /**
     * setup() takes the activity through create, start and resume; the activity then loads the
     * movie's details itself.
     */
    static ActivityController<DetailsActivity> open(String id, String title) {
        Movie movie = new Movie();
        movie.setId(id);
        movie.setTitle(title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra(DirectoryActivity.EXTRA_MOVIE, movie);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup();
    }

    /** Waits until the About page shows the movie's rating. */
    static DetailsActivity about(ActivityController<DetailsActivity> controller) throws Exception {
        // A non-empty rating is taken as the sign that the details have loaded and been bound.
        AppHost.waitFor(() -> {
            TextView rating = controller.get().findViewById(R.id.tv_rating);
            return rating != null && rating.getText().length() > 0;
        });
        // Read after waiting, because after recreate the controller holds a new activity.
        return controller.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(DetailsActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The About rows as "key: value". */
    static List<String> rows(DetailsActivity activity) {
        // Each child of lv_details is a row whose first two children are label and value, so
        // Runtime and 141 min become Runtime: 141 min.
        List<String> rows = new ArrayList<>();
        LinearLayout details = activity.findViewById(R.id.lv_details);
        for (int i = 0; i < details.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) details.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    static int star(DetailsActivity activity, int number) {
        // Resolves star_1 to star_10 by name; an unknown name gives id 0, findViewById then
        // returns null and the next call throws NullPointerException. The result is the resource
        // the star's drawable was made from.
        int id = activity.getResources().getIdentifier("star_" + number, "id", activity.getPackageName());
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits until the fragment's list shows count items, or its empty state when count is 0. */
    static View list(DetailsActivity activity, Class<? extends Fragment> tab, int count) throws Exception {
        // When count is above 0, both the adapter size and the laid-out children must match, so
        // getChildAt works afterwards; when count is 0, only the empty_state view must exist.
        AppHost.waitFor(() -> {
            View view = AppHost.fragmentView(activity, tab);
            RecyclerView list = view == null ? null : AppHost.find(view, RecyclerView.class);
            return list != null && (count == 0 ? view.findViewById(R.id.empty_state) != null
                    : list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        });
        return AppHost.fragmentView(activity, tab);
    }

    /** The screen's own empty state (the lists put views of that id in their pages too). */
    static View emptyState(DetailsActivity activity) {
        // Visibility is checked on this container, while state_text holds the message.
        return (View) activity.findViewById(R.id.state_text).getParent();
    }

    static FavoriteMovie stored(String id) throws Exception {
        // The query runs on a common pool thread and get blocks until it ends, because Room
        // rejects queries on the main thread by default; null means there is no row.
        return CompletableFuture.supplyAsync(() -> MovieDatabase.getInstance(RuntimeEnvironment.getApplication())
                .movieDao().getMovieById(id)).get();
    }

    static int fabColor(DetailsActivity activity) {
        // Only the tint's default color is compared, against favoriteFAB and colorAccent.
        return ((FloatingActionButton) activity.findViewById(R.id.favToggle)).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void aboutShowsRatingStarsImagesTaglineSynopsisRowsAndBanner() throws Exception {
        // The list is static and shared by all tests, so it is cleared before this test's loads.
        AppHost.images.clear();
        DetailsActivity activity = about(open("1019", "Afterglow Avenue"));

        assertEquals("Afterglow Avenue", activity.getSupportActionBar().getTitle());
        assertEquals("8.6", text(activity, R.id.tv_rating));
        assertEquals("(2566)", text(activity, R.id.tv_votes));
        // At 8.6, the eighth star is full, the ninth is half and the tenth is empty.
        assertEquals(R.drawable.ic_star_full, star(activity, 8));
        assertEquals(R.drawable.ic_star_half, star(activity, 9));
        assertEquals(R.drawable.ic_star_empty, star(activity, 10));
        // The default portrait configuration shows the backdrop and hides the poster; the
        // landscape test expects the reverse.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_backdrop).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_poster).getVisibility());
        assertEquals("Every road leads somewhere.", text(activity, R.id.tv_tagLine));
        assertEquals("Afterglow Avenue follows a stranger whose choices change a small town for good.",
                text(activity, R.id.tv_synopsis));
        // With the rounded amounts, (276 - 58) / 58 is about 3.759, shown as +375.9 %.
        assertEquals(Arrays.asList("Original title: Afterglow Avenue", "Release date: 27 July 2018",
                "Runtime: 141 min", "Countries: \uD83C\uDDFA\uD83C\uDDF8 USA", "Genres: Drama",
                "Budget / Revenue / Change: $58M / $276M / +375.9 %"), rows(activity));
        assertNotNull((AdView) activity.findViewById(R.id.native_banner_ad_about));
        // AppHost's Picasso transformer records each requested URL, so this shows the backdrop was
        // requested.
        assertTrue(AppHost.images.contains("http://image.tmdb.org/t/p/w780/b1019.jpg"));
    }

    @Test
    public void aboutShowsAmountsPastTheIntRange() throws Exception {
        // A revenue past 2,147,483,647 checks that the amounts don't wrap as ints. The change
        // comes from the exact amounts: from the rounded 55M and 2.8B it would be about +4990.9 %,
        // not +4918.2 %.
        assertTrue(rows(about(open("1016", "The Orchard Thief"))).contains("Budget / Revenue / Change: $55M / $2.8B / +4918.2 %"));
    }

    @Test
    @Config(qualifiers = "land")
    public void aboutShowsThePosterInLandscapeAndTheStatusOfAnUnreleasedMovie() throws Exception {
        DetailsActivity activity = about(open("1009", "Salt and Ember"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_poster).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_backdrop).getVisibility());
        // For this movie the tagline view is gone, the first star is empty, and a Status row takes
        // the place of the Budget row.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tagLine).getVisibility());
        assertEquals(R.drawable.ic_star_empty, star(activity, 1));
        assertEquals(Arrays.asList("Original title: Salt and Ember", "Release date: 01 October 2027",
                "Runtime: 141 min", "Countries: \uD83C\uDDEC\uD83C\uDDE7 United Kingdom",
                "Genres: Action, Science Fiction, Romance", "Status: Post Production"), rows(activity));
    }

    @Test
    public void videosTabListsYouTubeVideosAndOpensTheTappedOne() throws Exception {
        DetailsActivity activity = open("1001", "The Long Harbour").get();
        // Tab 1 is Videos; selecting it moves the pager there through the listener TabbedActivity
        // adds.
        activity.tabLayout.getTabAt(1).select();
        View videos = list(activity, VideoFragment.class, 2);

        // The first TextView found depth first is expected to be the first video's name.
        assertEquals("The Long Harbour - Official Trailer", AppHost.find(videos, TextView.class).getText().toString());
        // Tapping the first item sends its URI through VideoGridAdapter's listener; Robolectric
        // records the started Intent instead of opening it.
        AppHost.find(videos, RecyclerView.class).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.youtube.com/watch?v=k1001a", intent.getDataString());
    }

    @Test
    public void videosTabSaysNoVideosWhenTheMovieHasNoYouTubeVideo() throws Exception {
        DetailsActivity activity = open("1006", "Glass Rivers").get();
        activity.tabLayout.getTabAt(1).select();

        assertEquals("No videos", text(list(activity, VideoFragment.class, 0), R.id.empty_state));
    }

    @Test
    public void reviewsTabListsAuthorAndContentOrSaysNoReviews() throws Exception {
        DetailsActivity activity = open("1001", "The Long Harbour").get();
        activity.tabLayout.getTabAt(2).select();
        // Children 0 and 1 of a review row are the author and content TextViews that
        // ReviewsAdapter builds.
        ViewGroup review = (ViewGroup) AppHost.find(list(activity, ReviewFragment.class, 1), RecyclerView.class).getChildAt(0);
        assertEquals("filmfan88", ((TextView) review.getChildAt(0)).getText().toString());
        assertEquals("The Long Harbour is a patient, rewarding watch.", ((TextView) review.getChildAt(1)).getText().toString());

        // A second activity in the same test, with its own view models, checks the no-review case.
        DetailsActivity none = open("1007", "The Last Lighthouse").get();
        none.tabLayout.getTabAt(2).select();
        assertEquals("No reviews", text(list(none, ReviewFragment.class, 0), R.id.empty_state));
    }

    @Test
    public void restartedListsTakeEachNewListOnce() throws Exception {
        ActivityController<DetailsActivity> controller = open("1001", "The Long Harbour");
        DetailsActivity activity = controller.get();
        activity.tabLayout.getTabAt(1).select();
        RecyclerView videos = AppHost.find(list(activity, VideoFragment.class, 2), RecyclerView.class);
        RecyclerView reviews = AppHost.find(list(activity, ReviewFragment.class, 1), RecyclerView.class);
        // Two full restart cycles: if each one added another observer, one new list would be
        // delivered three times.
        controller.pause().stop().restart().start().resume();
        controller.pause().stop().restart().start().resume();
        // Gives updates from the restarts time to arrive before counting starts.
        Thread.sleep(500);
        int[] changes = {0, 0};
        videos.getAdapter().registerAdapterDataObserver(changes(changes, 0));
        reviews.getAdapter().registerAdapterDataObserver(changes(changes, 1));

        // The test expects the lists to observe these activity-scoped view models, so loading
        // again sends each adapter one new list.
        ViewModelProviders.of(activity).get(VideosViewModel.class).listData("1001");
        ViewModelProviders.of(activity).get(ReviewsViewModel.class).listData("1001");
        AppHost.waitFor(() -> changes[0] > 0 && changes[1] > 0);
        // Exactly one change each: one updateData call, one notifyDataSetChanged, one onChanged.
        assertArrayEquals(new int[]{1, 1}, changes);
    }

    /** Counts the adapter's full changes in counts[index]. */
    static RecyclerView.AdapterDataObserver changes(int[] counts, int index) {
        return new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() { counts[index]++; }
        };
    }

    @Test
    public void tabsAndPagesFollowEachOtherAndTheButtonHidesOnReviews() throws Exception {
        DetailsActivity activity = about(open("1003", "Iron Orchard"));
        ViewPager pager = activity.findViewById(R.id.pager);
        View fab = activity.findViewById(R.id.favToggle);

        // Tab 2 is Reviews: the pager follows and the favorite button hides.
        activity.tabLayout.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, fab.getVisibility());
        // The other way round: moving the pager selects tab 0 and shows the button again.
        pager.setCurrentItem(0);
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void favoriteButtonStoresAndRemovesTheMovieAndShowsItsState() throws Exception {
        DetailsActivity activity = about(open("1003", "Iron Orchard"));
        int favorite = activity.getResources().getColor(R.color.favoriteFAB);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        assertEquals(accent, fabColor(activity));

        activity.findViewById(R.id.favToggle).performClick();
        // The store and the color change are not immediate, so the test waits on the tint before
        // reading the row.
        AppHost.waitFor(() -> fabColor(activity) == favorite);
        assertEquals("Iron Orchard", stored("1003").title);

        activity.findViewById(R.id.favToggle).performClick();
        AppHost.waitFor(() -> fabColor(activity) == accent);
        assertNull(stored("1003"));
    }

    @Test
    public void loadFailureShowsNoContentAndTryAgainLoadsAgain() throws Exception {
        // The server knows no movie 999999, so loading fails and the content stays hidden.
        DetailsActivity unknown = open("999999", "Unknown").get();
        AppHost.waitFor(() -> emptyState(unknown).getVisibility() == View.VISIBLE);
        assertEquals("No content", text(unknown, R.id.state_text));
        assertEquals("Try again", text(unknown, R.id.retry_button));
        assertEquals(View.GONE, unknown.findViewById(R.id.details_content).getVisibility());

        // A second kind of failure: the server is down while the screen opens, then back up before
        // Try again is tapped.
        AppHost.stopServer();
        DetailsActivity down = open("1003", "Iron Orchard").get();
        AppHost.waitFor(() -> emptyState(down).getVisibility() == View.VISIBLE);
        AppHost.startServer();
        down.findViewById(R.id.retry_button).performClick();
        // Retry loads again; the content shows and the empty state hides.
        AppHost.waitFor(() -> down.findViewById(R.id.details_content).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, emptyState(down).getVisibility());
    }

    @Test
    public void offlineFailureSaysNoOfflineContent() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network plus a stopped server gives the offline message instead of No content;
        // setUp restarts the server for each test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.stopServer();
        DetailsActivity activity = open("1003", "Iron Orchard").get();
        AppHost.waitFor(() -> emptyState(activity).getVisibility() == View.VISIBLE);

        assertEquals("No offline content", text(activity, R.id.state_text));
    }

    @Test
    public void aboutKeepsItsMovieAndScrollPlaceWhenRecreated() throws Exception {
        ActivityController<DetailsActivity> controller = open("1019", "Afterglow Avenue");
        ScrollView scroll = about(controller).findViewById(R.id.scrollView);
        // The content must be taller than the view for a 120 px scroll to stick.
        scroll.scrollTo(0, 120);

        // recreate destroys the activity and builds a new one from saved state, so the rating and
        // the scroll position must come back.
        controller.recreate();
        DetailsActivity activity = about(controller);
        AppHost.waitFor(() -> ((ScrollView) activity.findViewById(R.id.scrollView)).getScrollY() == 120);
        assertEquals("8.6", text(activity, R.id.tv_rating));
    }
}
