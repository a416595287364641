/*
 * Stand-in for the TMDB API, which can't be had here (see README): a local HTTP server for the five
 * paths that ApiMethods calls, /3/movie/popular, /3/movie/top_rated (pages of 20), /3/movie/{id}
 * and its /videos and /reviews, served from stubs/tmdb/movies.json. An unknown id answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class TmdbServer {
    private static final int PAGE_SIZE = 20;
    private final List<JSONObject> movies = new ArrayList<>();
    private final HttpServer server;

    /** Starts serving on the given local port, 0 for any free one. */
    public TmdbServer(int port) throws IOException, JSONException {
        String data = new String(Files.readAllBytes(Paths.get("stubs/tmdb/movies.json")), StandardCharsets.UTF_8);
        JSONArray list = new JSONArray(data);
        for (int i = 0; i < list.length(); i++) movies.add(list.getJSONObject(i));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/3/movie/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // "/3/movie/popular" splits into "", "3", "movie", "popular"
        String[] path = exchange.getRequestURI().getPath().split("/");
        JSONObject body;
        try {
            body = path.length == 4 ? listOrDetails(path[3], exchange.getRequestURI().getQuery())
                    : path.length == 5 ? movieList(path[3], path[4]) : null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] out = (body != null ? body.toString()
                : "{\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(body != null ? 200 : 404, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JSONObject listOrDetails(String name, String query) throws JSONException {
        if (name.equals("popular")) return page("popularity", query);
        if (name.equals("top_rated")) return page("vote_average", query);
        JSONObject movie = find(name);
        return movie == null ? null : summary(movie);
    }

    /** The movie's "videos" or "reviews", in TMDB's {id, results} shape. */
    private JSONObject movieList(String id, String list) throws JSONException {
        JSONObject movie = find(id);
        if (movie == null || !(list.equals("videos") || list.equals("reviews"))) return null;
        return new JSONObject().put("id", movie.get("id")).put("results", movie.getJSONArray(list));
    }

    /** One page of the movies, highest value of sortKey first; a page past the end is empty. */
    private JSONObject page(final String sortKey, String query) throws JSONException {
        int page = 1;
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("page=")) page = Integer.parseInt(param.substring(5));
        }
        List<JSONObject> sorted = new ArrayList<>(movies);
        sorted.sort((a, b) -> Double.compare(b.optDouble(sortKey), a.optDouble(sortKey)));
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, sorted.size()); i++) {
            results.put(summary(sorted.get(i)));
        }
        return new JSONObject().put("page", page).put("results", results)
                .put("total_pages", (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE)
                .put("total_results", sorted.size());
    }

    private JSONObject find(String id) {
        for (JSONObject movie : movies) {
            if (movie.optString("id").equals(id)) return movie;
        }
        return null;
    }

    /** The movie without its videos and reviews, which TMDB serves on their own paths. */
    private static JSONObject summary(JSONObject movie) throws JSONException {
        JSONObject copy = new JSONObject(movie.toString());
        copy.remove("videos");
        copy.remove("reviews");
        return copy;
    }
}
