/*
 * Robolectric tests of the viewer Gallery85980_Content, opened with the same intent a tap on the
 * index sends. They cover the starting page and title, the caption state across swipes and
 * recreation, the theme and the toolbar.
 */
package com.mivorio.dev249561.app588351;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Gallery85980_ContentTest {

    /** The intent that a tap on that thumbnail of the index sends. */
    static Intent intentFromIndex(int position) {
        // Builds a fresh index screen on each call; its next started activity is the intent the
        // tapped cell sent.
        Gallery85980 index = Robolectric.buildActivity(Gallery85980.class).setup().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    static Gallery85980_Content openFromIndex(int position) {
        return Robolectric.buildActivity(Gallery85980_Content.class, intentFromIndex(position)).setup().get();
    }

    static View page(Gallery85980_Content viewer, int position) {
        // Reaches into the viewer's pager adapter for the fragment at that position; that page
        // must still be held and have a view.
        return viewer.pagerAdapter.fragmentReferences.get(position).get().getView();
    }

    private static boolean captionsShown(Gallery85980_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.captionLayout).getVisibility() == View.VISIBLE;
    }

    private static String title(Gallery85980_Content viewer, int position) {
        return ((TextView) page(viewer, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void opensOnTheTappedPhotoWithItsTitle() throws Exception {
        Gallery85980_Content viewer = openFromIndex(2);
        // The viewer opens on the tapped position, and the third photo is titled Blue triangle.
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("Blue triangle", title(viewer, 2));
        ImageView photo = (ImageView) page(viewer, 2).findViewById(R.id.photo);
        TestSupport.idleUntil(() -> photo.getDrawable() != null);

        // Started with no intent extras, the viewer falls back to the first page.
        Gallery85980_Content plain = Robolectric.buildActivity(Gallery85980_Content.class).setup().get();
        assertEquals(0, plain.viewPager.getCurrentItem());
        assertEquals("Red circle", title(plain, 0));
    }

    @Test
    public void swipeMovesOnAndCarriesTheCaptionStateToBothSides() {
        Gallery85980_Content viewer = openFromIndex(1);
        // Pages whose captions went out of step with the screen's caption state.
        ((PhotoViewerFragment) viewer.pagerAdapter.fragmentReferences.get(1).get()).setCaptionsShown(true, false);
        ((PhotoViewerFragment) viewer.pagerAdapter.fragmentReferences.get(2).get()).setCaptionsShown(true, false);

        // Pages 1 and 2 were forced to show captions out of step with the screen. Once the drag
        // moves, both read hidden, so the viewer pushes its own caption state onto the shown page
        // and its neighbour as the swipe runs.
        assertTrue(viewer.viewPager.beginFakeDrag());
        // Most of the way to the next page, so that letting go settles there.
        viewer.viewPager.fakeDragBy(-viewer.viewPager.getWidth() * 0.7f);
        assertFalse(captionsShown(viewer, 1));
        assertFalse(captionsShown(viewer, 2));
        viewer.viewPager.endFakeDrag();
        // Idles a second of main-looper time so the settle animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void captionStateIsSavedAndComesBack() {
        ActivityController<Gallery85980_Content> controller = Robolectric.buildActivity(Gallery85980_Content.class, intentFromIndex(1)).setup();
        Menu menu = shadowOf(controller.get()).getOptionsMenu();
        // The captions item is not in the options menu.
        assertNull(menu.findItem(R.id.captions));
        assertFalse(captionsShown(controller.get(), 1));

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The screen saves its caption state under CaptionState; reading with a default of true
        // shows the value really was written as false.
        assertFalse(saved.getBoolean("CaptionState", true));
        // Made again, the screen reads the saved state: a missing one would show the captions.
        controller.recreate();
        assertFalse(captionsShown(controller.get(), 1));
    }

    @Test
    public void runsWithThePinnedThemeOfTheConfiguredOne() {
        Gallery85980_Content viewer = openFromIndex(0);
        // ConfigHelper reports the manifest's unpinned theme, while the theme applied is the
        // pinned one, which MivorioActivity.onCreate takes from getThemeResId.
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage, ConfigHelper.getThemeResId(viewer));
        assertEquals(viewer.getResources().getResourceName(R.style.DetailOverrides_PinnedWithBackgroundImage), viewer.getTheme().getTheme()[0]);
    }

    @Test
    public void toolbarShowsTitleShareAndWallpaper() {
        Gallery85980_Content viewer = openFromIndex(0);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // The toolbar itself carries the title and the share and set-as-wallpaper items, and the
        // share item has an icon.
        assertEquals(viewer.getString(R.string.Gallery85980_activity_title), toolbar.getTitle().toString());
        MenuItem share = toolbar.getMenu().findItem(R.id.share);
        assertEquals(viewer.getString(R.string.options_menu_share), share.getTitle().toString());
        assertNotNull(share.getIcon());
        assertNotNull(toolbar.getMenu().findItem(R.id.set_as_wallpaper));
    }
}
