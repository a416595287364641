package com.movie.box.movieflix.data.api;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field readers that log a JSONException and return a fallback value instead of throwing it.
 */
class ParseSimpleTypes {

    /**
     * Grabs a simple String and returns an empty String if it was null
     */
    static String getValue(JSONObject obj, String name) {
        // A missing key yields "", so callers get "" rather than null.
        String value = "";
        try {
            value = obj.getString(name);
            if (value == null || value.length() == 0)
                value = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Grabs a simple String, returns null if was null or wrong
     */
    static String getString(JSONObject obj, String name) {
        String value = null;
        try {
            value = obj.getString(name);
            // The text "null" is treated like a missing key and gives null.
            if (value.equals("null"))
                value = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Grabs an int
     */
    static Integer getInt(JSONObject obj, String name) {
        // A missing or non-numeric value gives null, not 0.
        Integer value = null;
        try {
            value = obj.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Grabs a long, for amounts past the int range
     */
    static Long getLong(JSONObject obj, String name) {
        Long value = null;
        try {
            value = obj.getLong(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Grabs a double
     */
    static Double getDouble(JSONObject obj, String name) {
        Double d = null;
        try {
            d = obj.getDouble(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Formats a Date
     */
    static String formatDate(String val) {
        // Formatters are created per call because SimpleDateFormat instances are not thread-safe.
        // Month names follow the default locale.
        java.text.SimpleDateFormat in = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.text.SimpleDateFormat out = new java.text.SimpleDateFormat("dd MMMM yyyy");

        String date = null;
        try {
            date = out.format(in.parse(val));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
