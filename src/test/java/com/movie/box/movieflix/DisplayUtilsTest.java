/*
 * Checks DisplayUtils' money, percent-change and image-size formatting with worked values, and how
 * handleEmptyState inserts and removes a message view next to a list.
 */
package com.movie.box.movieflix;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    public void moneyIsShortenedByItsSize() {
        assertEquals("$950", DisplayUtils.moneyFormat(950L));
        assertEquals("$1000", DisplayUtils.moneyFormat(1000L));
        assertEquals("$3K", DisplayUtils.moneyFormat(2600L));
        assertEquals("$1.5M", DisplayUtils.moneyFormat(1500000L));
        assertEquals("$15M", DisplayUtils.moneyFormat(15000000L));
        assertEquals("$1.5B", DisplayUtils.moneyFormat(1500000000L));
    }

    @Test
    public void changeIsSignedPercent() {
        assertEquals(" / +50 %", DisplayUtils.computeChange(150L, 100L));
        assertEquals(" / \uD83D\uDD3B-20 %", DisplayUtils.computeChange(80L, 100L));
        assertEquals(" / \uD83D\uDD3B0 %", DisplayUtils.computeChange(100L, 100L));
    }

    @Test
    public void imageDimsDividesByTheRatioAndNeverByZero() {
        // 300 / 1.5 = 200; a ratio of 0 gives 0 rather than a division by zero.
        assertEquals(200, DisplayUtils.imageDims(300, 1.5));
        assertEquals(0, DisplayUtils.imageDims(300, 0));
    }

    @Test
    public void emptyStateIsAddedOnceAndRemovedWhenDataComes() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.addView(list);

        DisplayUtils.handleEmptyState(true, list, R.string.no_movies, R.color.white);
        DisplayUtils.handleEmptyState(true, list, R.string.no_movies, R.color.white);
        assertEquals(2, parent.getChildCount());
        assertEquals("No movies", ((TextView) parent.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        DisplayUtils.handleEmptyState(false, list, R.string.no_movies, R.color.white);
        assertEquals(1, parent.getChildCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
