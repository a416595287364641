/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here (see README): only the members
 * that the app calls, showing no ads.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
