package com.movie.box.movieflix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;

import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

import standin.TmdbServer;

/** The TMDB stand-in that ApiMethods is pointed at, and waiting for the app's background work. */
public class AppHost {
    /** Every image URL that Picasso was asked to load. */
    static final List<String> images = new CopyOnWriteArrayList<>();
    private static TmdbServer server;
    private static int port;

    /** Starts the stand-in, once per class loader before ApiMethods reads its base URL. */
    public static synchronized void startServer() throws Exception {
        if (port == 0) {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .requestTransformer(request -> {
                        images.add(request.uri.toString());
                        return request;
                    }).build());
        }
        if (server == null) {
            server = new TmdbServer(port);
            port = URI.create(server.baseUrl()).getPort();
            System.setProperty("tmdb.baseurl", server.baseUrl());
        }
    }

    /** Takes the stand-in down, as when the server can't be reached; startServer brings it back. */
    public static synchronized void stopServer() throws Exception {
        startServer();
        server.stop();
        server = null;
    }

    /** The first view of the given type in the tree, depth first, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The view of the activity's fragment of the given class, or null. */
    public static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
