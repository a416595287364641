package com.movie.box.movieflix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

/**
 * Utility class to handle UI display status
 */
public class DisplayUtils {

    /**
     * Calculate image dimensions and avoid dividing by 0 errors
     * @param size Image absolute size
     * @param ratio Image dimensions ratio
     * @return Calculated image dimension
     */
    public static int imageDims(int size, double ratio) {
        // Floors size divided by ratio, e.g. 300 and 1.5 give 200. A zero ratio returns 0 instead
        // of dividing.
        return ratio == 0 ? 0 : Double.valueOf(Math.floor(size / ratio)).intValue();
    }

    /**
     * Format currencies based on the amount
     * @return Formatted money amount
     */
    public static String moneyFormat(Long s) {

        // s must not be null, since the comparisons below unbox it. Amounts of 1000 or less keep
        // this plain form, e.g. "$950".
        String result = "$" + s;

        DecimalFormat df0 = new DecimalFormat("$#");
        DecimalFormat df1 = new DecimalFormat("$#.#");

        // Thresholds are 10E9 = 1e10, 10E8 = 1e9, 10E6 = 1e7 and 10E5 = 1e6. Above the tens mark
        // whole units are shown, below it one decimal: 2,500,000,000 gives "$2.5B", 15,000,000
        // gives "$15M", 1,500,000 gives "$1.5M" and 2,600 gives "$3K".
        if (s > 10E9F) {
            result = df0.format(s / 10E8F) + "B";
        } else if (s > 10E8F) {
            result = df1.format(s / 10E8F) + "B";
        } else if (s > 10E6F) {
            result = df0.format(s / 10E5F) + "M";
        } else if (s > 10E5F) {
            result = df1.format(s / 10E5F) + "M";
        } else if (s > 1E3F) {
            result = df0.format(s / 1E3F) + "K";
        }

        return result;
    }

    /**
     * Calculate and format net change as a string
     * @param current Current value
     * @param old Old value
     * @return Change Formatted change with sign / emoji
     */
    public static String computeChange(Long current, Long old) {
        DecimalFormat df = new DecimalFormat("#.# %");
        float oldF = old.floatValue();
        // Increases get "+". Equal or lower values get the other marker, and a decrease also keeps
        // the minus sign that the percentage format adds.
        String sign = current > old ? "+" : "\uD83D\uDD3B";
        float diff = current - oldF;
        // The percent pattern multiplies by 100. For example, 150 against 100 gives 0.5, returned
        // as " / +50 %", while 80 against 100 gives "-20 %" after the marker.
        String percentChange = df.format((diff / oldF));
        return " / " + sign + percentChange;
    }

    /**
     * Check weather the device is in portrait or landscape
     * @param context Display context
     * @return Indicate weather the context is portrait or not
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Return an instance of DisplayMetrics for the provided activity
     * @param activity Display activity
     * @return Display metrix bound to the current display
     */
    public static DisplayMetrics getDisplayMetrix(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        activity
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        return displayMetrics;
    }

    /**
     * Determine weather the device is offline or not
     * @param activity Check network status from activity context
     * @return Indicate weather the device has network access or not
     */
    public static boolean isOffline(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // Offline means there is no active network, or there is one but it is not connected.
        return activeNetwork == null || !activeNetwork.isConnected();
    }

    /**
     * Create and return a new instance of the {@link TextView}
     * @param context Host activity instance
     * @param text Text to display
     * @param bold Set to bold
     * @param weight Layout weight
     * @return {@link TextView}
     */
    public static TextView createTextView(Context context, String text, boolean bold,  float weight) {
        final TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                weight
        ));
        textView.setGravity(Gravity.START);
        // Bottom padding is 20 pixels; a text size of 13 is in sp.
        textView.setPadding(0,0,0,20);
        if (bold) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        textView.setTextSize(13);
        textView.setText(text);

        return textView;
    }

    /**
     * Return  the Empty State view
     * @param context Host activity instance
     * @param text Text string id
     * @param color Text color id
     * @return {@link View} with the {@link TextView} message
     */
    private static View EmptyState(Context context, int text, int color) {
        TextView textView = new TextView(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        textView.setTextColor(context.getResources().getColor(color));

        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setText(context.getString(text));
        return textView;
    }

    /**
     * Show the {@link #EmptyState} view and hide the {@link RecyclerView}
     * when it has no content, otherwise remove the empty state and show the list
     * @param isEmpty Indicate weather the recycler has no data
     * @param rv {@link RecyclerView} to validat
     * @param text Text string {@link Integer} id
     * @param color Text color {@link Integer} id
     */
    public static void handleEmptyState(
            boolean isEmpty,
            RecyclerView rv,
            int text,
            int color
    ){
        if (rv == null) return;
        // The parent must be a ViewGroup, and the empty state is looked up among its children by
        // id.
        ViewGroup emptyStateParent = (ViewGroup) rv.getParent();
        View emptyState = emptyStateParent.findViewById(R.id.empty_state);

        // Adds only when absent and removes only when present, so repeated calls never stack
        // duplicate views.
        boolean addEmptyState = isEmpty && emptyState == null;
        boolean removeEmptyState = !isEmpty && emptyState != null;

        if (addEmptyState) {
            emptyState = EmptyState(rv.getContext(), text, color);
            // The id lets the next call find this view again.
            emptyState.setId(R.id.empty_state);
            // Index 0 places the message before the list inside the parent.
            emptyStateParent.addView(emptyState, 0);
        }
        else if (removeEmptyState) emptyStateParent.removeView(emptyState);

        rv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
