/*
 * Robolectric tests of the index screen Gallery85980. They check that it is the launcher activity,
 * that it lays thumbnails out in a grid from the ImageCache, and that it opens the viewer on a tap
 * and a context menu on a long press. The last test drives ImageCache and ImageLoadRequest
 * directly. It checks that a load which finishes after its view was recycled leaves that view
 * alone.
 */
package com.mivorio.dev249561.app588351;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Gallery85980Test {
    /**
     * Asset folder of the photos; each thumbnail is cached under this prefix followed by a name
     * from the photo index array.
     */
    private static final String FOLDER = "Gallery85980/gallery_0/";

    private Intent launch;
    private Gallery85980 activity;
    private RecyclerView grid;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(Gallery85980.class, launch).setup().get();
        // The grid of thumbnails, one child per cell in adapter order; getChildAt(position) works
        // only because every cell is on screen.
        grid = activity.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherShowsEveryThumbnailFromTheImageCache() throws Exception {
        assertEquals(Gallery85980.class.getName(), launch.getComponent().getClassName());
        String[] files = activity.getResources().getStringArray(R.array.Gallery85980_photo_index_files);
        assertEquals(files.length, grid.getChildCount());
        // Robolectric's screen is 320 px wide: a third of it fits 3 columns with room left over,
        // so there are 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Loads finish on ImageCache's background thread and arrive through the main looper, so
        // the test idles until the last cell has its drawable.
        TestSupport.idleUntil(() -> thumbnail(files.length - 1).getDrawable() != null);
        ImageCache cache = ImageCache.getInstance(activity);
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = thumbnail(i);
            assertEquals(80, thumbnail.getLayoutParams().width);
            // Asking the cache again returns the very drawable the cell shows, which proves the
            // cell got its image from the cache rather than from a decode of its own.
            assertSame(cache.loadDrawable(FOLDER + files[i], new ImageLoadRequest(thumbnail, FOLDER + files[i])), thumbnail.getDrawable());
        }
    }

    @Test
    public void tapOpensThatPhotoInTheViewer() {
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery85980_Content.class.getName(), next.getComponent().getClassName());
        // The extra carries the tapped position, and CLEAR_TOP is among the intent's flags.
        assertEquals(2, next.getIntExtra("index_position", -1));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void longPressOpensTheContextMenu() {
        AlertDialog menu = TestSupport.longPress(grid.getChildAt(1));
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), items.getItem(0).toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), items.getItem(1).toString());
    }

    @Test
    public void lateLoadDoesNotLandOnARecycledView() throws Exception {
        // Full-size photos: the index caches only thumbnails, so the late load is still to come.
        String late = FOLDER + "red_circle.png";
        String shown = FOLDER + "green_square.png";
        ImageCache cache = ImageCache.getInstance(activity);
        ImageView view = new ImageView(activity);
        // Repeats the request until the shown photo is cached, so the later request for it returns
        // at once.
        TestSupport.idleUntil(() -> cache.loadDrawable(shown, new ImageLoadRequest(view, shown)) != null);
        view.setTag(late);
        // Not cached yet, so this starts a background load and returns null.
        assertNull(cache.loadDrawable(late, new ImageLoadRequest(view, late)));
        // Recycled for a cached file before the load lands, as onBindViewHolder does it.
        BitmapDrawable current = cache.loadDrawable(shown, new ImageLoadRequest(view, shown));
        view.setImageDrawable(current);
        view.setTag(null);
        // Once the late photo is cached, its delivery is already queued on the main looper,
        // because the loader posts under the same lock; idling then runs it.
        TestSupport.idleUntil(() -> cache.loadDrawable(late, new ImageLoadRequest(view, late)) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag was cleared, so the late delivery is ignored and the cell keeps the drawable it
        // was rebound to.
        assertSame(current, view.getDrawable());
    }
}
