/*
 * Walks a JSON array of objects in a response and collects what a callback makes of each element,
 * skipping elements that fail or come back null.
 */
package com.movie.box.movieflix.data.api;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ParseUtils {

    /**
     * Uses results as the array name, the key under which these list responses keep their entries.
     */
    static <T> List<T> parseList(String json, String rootName, objParser<T> parser) {
        return parseList(json, rootName, "results", parser);
    }

    static <T> List<T> parseList(String json, String rootName, String listName, objParser<T> parser) {
        // The list is created up front, so null input or malformed JSON gives an empty list, never
        // null.
        List<T> results = new LinkedList<>();

        if (json == null)
            return results;

        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONObject jsonMap = null;
            JSONArray jsonArray = null;

            // When rootName is absent, the top-level object is searched, so a root name that never
            // occurs selects the top level.
            if (jsonObject.has(rootName)) {
                jsonMap = jsonObject.getJSONObject(rootName);
            } else {
                jsonMap = jsonObject;
            }

            if (jsonMap.has(listName)) {
                jsonArray = jsonMap.getJSONArray(listName);
            }

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element has its own try, so an element that is not an object is logged
                    // and skipped without losing the rest.
                    try {
                        JSONObject jsonOBJ = jsonArray.getJSONObject(i);
                        T val = parser.parseObject(jsonOBJ);
                        if (val != null)
                            results.add(val);
                    } catch (JSONException e) {
                        // Something went wrong!
                        e.printStackTrace();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Callback for one array element; returning null leaves that element out of the result.
     */
    interface objParser<T> {

        T parseObject(JSONObject obj);

    }
}
