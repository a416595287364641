/*
 * Tests AdUtils' stored banner order with its mapping to ad unit strings, and the counter that
 * lets every other interstitial show, including its reset when DirectoryActivity is built.
 */
package com.movie.box.movieflix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.movie.box.movieflix.AppHost;
import com.movie.box.movieflix.DirectoryActivity;
import com.movie.box.movieflix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Test
    public void adOrderStartsAtOneAndRotatesThroughTheThreeBannerUnits() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, AdUtils.getAdOrderPreference(context));
        int[] stored = new int[3];
        for (int i = 0; i < 3; i++) {
            AdUtils.setAdOrderPreference(context, AdUtils.getAdOrderPreference(context));
            stored[i] = AdUtils.getAdOrderPreference(context);
        }
        assertArrayEquals(new int[]{2, 3, 1}, stored);

        assertEquals(context.getString(R.string.ad_banner1), AdUtils.getAdUnitID(context, 1));
        assertEquals(context.getString(R.string.ad_banner2), AdUtils.getAdUnitID(context, 2));
        assertEquals(context.getString(R.string.ad_banner3), AdUtils.getAdUnitID(context, 3));
        assertEquals(context.getString(R.string.ad_banner3), AdUtils.getAdUnitID(context, 0));
    }

    @Test
    public void adCountAllowsEveryOtherAdAndRestartsWhenTheMainTabsAreBuilt() throws Exception {
        AppHost.startServer();
        AdUtils.resetAdCount();
        assertTrue(AdUtils.isAdCountOk());
        AdUtils.incrementAdCount();
        assertFalse(AdUtils.isAdCountOk());
        AdUtils.incrementAdCount();
        assertTrue(AdUtils.isAdCountOk());

        AdUtils.incrementAdCount();
        Robolectric.buildActivity(DirectoryActivity.class).setup();
        assertTrue(AdUtils.isAdCountOk());
    }
}
