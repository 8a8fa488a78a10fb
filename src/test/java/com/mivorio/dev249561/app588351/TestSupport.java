/*
 * Helpers for tests that wait for background work, open a view's context menu and pick an item
 * from it, and read streams or assets into byte arrays. Each action idles the main looper
 * afterwards, so its effects are visible before the test checks them.
 */
package com.mivorio.dev249561.app588351;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests do as a user or as the system would. */
final class TestSupport {
    private TestSupport() {
    }

    /** Lets background loads finish and their results reach the main thread. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so the method returns at once if it is
        // already true. Otherwise it waits at most 200 × 20 ms, about 4 seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the last idle, and the test fails with "timed
        // out" if it is still false.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Long-presses the view and returns the context menu that the window shows for it. */
    static AlertDialog longPress(View view) {
        // performLongClick returns true only if a listener handled the press, so the test fails if
        // none did.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the most recently shown AlertDialog, and the menu is read from
        // there.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the item of that title from a context menu. */
    static void choose(AlertDialog menu, int titleRes) {
        ListAdapter items = menu.getListView().getAdapter();
        String title = menu.getContext().getString(titleRes);
        for (int i = 0; i < items.getCount(); i++) {
            // Items match by the text of their title, and the first match wins.
            if (items.getItem(i).toString().equals(title)) {
                shadowOf(menu.getListView()).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static byte[] read(InputStream in) throws IOException {
        // The caller's stream is closed even if the copy fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] asset(Context context, String path) throws IOException {
        return read(context.getAssets().open(path));
    }
}
