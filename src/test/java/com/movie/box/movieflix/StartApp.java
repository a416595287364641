/*
 * Resolves the launcher activity from the package manager, starts it, waits until the Popular grid
 * has 20 movies and at least one laid-out tile, then draws the window into a PNG file.
 */
package com.movie.box.movieflix;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.movie.box.movieflix.fragments.PopularMoviesFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the launcher activity of the manifest under Robolectric, against the
 * TMDB stand-in; a screenshot of the filled Popular grid goes to target/screenshots/start.png.
 * Run alone with -Dtest=StartApp; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppHost.startServer();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest's launch intent rather than named here, so
        // the test follows whatever activity the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // tmdb.baseurl is read from system properties and prints as null when unset.
        System.out.println("started " + launcher.getName() + " against " + System.getProperty("tmdb.baseurl"));

        AppHost.waitFor(() -> {
            View popular = AppHost.fragmentView((FragmentActivity) activity, PopularMoviesFragment.class);
            RecyclerView grid = popular == null ? null : AppHost.find(popular, RecyclerView.class);
            return grid != null && grid.getAdapter().getItemCount() >= 20 && grid.getChildCount() > 0;
        });

        // The bitmap takes the decor view's size, which the qualifiers of 360 by 640 dp at xhdpi's
        // 2x density make 720 by 1280 pixels for a full-window view. Drawing real pixels depends
        // on the native graphics mode.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // mkdirs creates target/screenshots under the working directory if it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false if writing fails; PNG is lossless, so the quality of 100 has
            // no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("screenshot saved to " + out.getAbsolutePath());
    }
}
