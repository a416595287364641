/*
 * Gates ads so that every second check passes, using a process-wide counter, and cycles which of
 * three banner ad unit IDs to use through a value kept in private shared preferences.
 */
package com.movie.box.movieflix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.movie.box.movieflix.R;

public class AdUtils {
    private static final int AD_FREQUENCY = 2;
    public static final String AD_UNIT_PREFS_NAME = "AdPreferences";
    public static final String PREFS_VAL_AD_UNIT_ORDER = "adOrder";
    /**
     * Static and starting at zero, so the very first check passes.
     */
    private static int adCount;

    public static void incrementAdCount() {
        adCount++;
    }

    public static void resetAdCount() {
        adCount = 0;
    }

    /**
     * E.g. one increment gives 1 % 2 = 1, false; two increments give 0, true.
     */
    public static Boolean isAdCountOk() {
        return adCount % AD_FREQUENCY == 0;
    }

    /**
     * Saves the next value: 1 becomes 2, 2 becomes 3, and 3 or more becomes 1.
     */
    public static void setAdOrderPreference(Context context, int currentAdOrderValue) {
        SharedPreferences settings = context.getSharedPreferences(AD_UNIT_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Rotate through ad units 1..3
        if (currentAdOrderValue < 3) {
            currentAdOrderValue++;
        } else {
            currentAdOrderValue = 1;
        }
        editor.putInt(PREFS_VAL_AD_UNIT_ORDER, currentAdOrderValue);
        editor.commit();
    }

    public static int getAdOrderPreference(Context context) {
        // Defaults to 1 before anything is saved.
        return context.getSharedPreferences(AD_UNIT_PREFS_NAME, Context.MODE_PRIVATE).getInt(PREFS_VAL_AD_UNIT_ORDER, 1);
    }

    public static String getAdUnitID(Context context, int adOrderPositionId) {
        if (adOrderPositionId == 1) {
            return context.getResources().getString(R.string.ad_banner1);
        }
        if (adOrderPositionId == 2) {
            return context.getResources().getString(R.string.ad_banner2);
        }
        // Any position other than 1 and 2 falls through to here.
        return context.getResources().getString(R.string.ad_banner3);
    }
}
