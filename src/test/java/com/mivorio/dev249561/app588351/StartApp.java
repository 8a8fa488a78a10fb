/*
 * Launches the app through its launcher intent under Robolectric with native graphics, so drawing
 * produces real pixels. It polls the main looper until the grid's visible thumbnails all have
 * images, then prints the title, the thumbnail count and the column count. Finally it draws the
 * whole window into a bitmap and saves it as a PNG.
 */
package com.mivorio.dev249561.app588351;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, and writes what its first screen shows to
 * target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity, launch is null and the next line throws a
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out before the grid is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        int loaded = 0;
        // The loop stops once at least one child exists and every child has an image (for example,
        // 6 of 6 children), or after 100 tries, which is about 5 seconds of sleeping. With an
        // empty grid, loaded stays 0 and all 100 tries run.
        for (int tries = 0; tries < 100 && (loaded == 0 || loaded < grid.getChildCount()); tries++) {
            Thread.sleep(50);
            // The sleep gives background loads time to finish, and idling runs the tasks they
            // posted to the main thread, which set the drawables.
            shadowOf(Looper.getMainLooper()).idle();
            loaded = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Each grid child must contain an ImageView with the thumbnail id, or this line
                // throws.
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) {
                    loaded++;
                }
            }
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + loaded + " in "
                + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");

        View screen = activity.getWindow().getDecorView();
        // If the decor view has a zero width or height, createBitmap throws an
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
