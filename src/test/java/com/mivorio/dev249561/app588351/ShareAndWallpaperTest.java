/*
 * Robolectric tests of sharing a photo and setting it as wallpaper, from both the index and the
 * viewer. Two test classes take the place of device parts: a shadow of WallpaperManager that
 * stores or refuses the bytes, and a content provider under the media authority that records
 * exported file paths. Helpers unwrap the chooser each screen started and compare the shared or
 * exported bytes with the asset itself. The @Before method resets the shadow's static state, which
 * would otherwise carry over between tests.
 */
package com.mivorio.dev249561.app588351;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareAndWallpaperTest.DeviceWallpaperManager.class)
public class ShareAndWallpaperTest {
    /**
     * The storage permission that set-as-wallpaper asks for before it exports the photo.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String FOLDER = "Gallery85980/gallery_0/";

    /** Stands in for the device's wallpaper service: keeps what it is given, or fails when told to. */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaperManager {
        /**
         * Static so the test can read them without holding the shadow instance; device() resets
         * both before each test.
         */
        static byte[] wallpaper;
        static boolean failing;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (failing) {
                throw new IOException("the device refused the wallpaper");
            }
            wallpaper = TestSupport.read(data);
            return 1;
        }
    }

    /** Stands in for the device's media store, which still takes a _data path from an app that targets SDK 28. */
    public static class DeviceMediaStore extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Has only an _id column: selectionArgs[0] is looked up as a path, giving the row id
            // of an earlier insert, or no row when that path was never inserted.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            if (paths.contains(selectionArgs[0])) {
                // Ids start at 1, so the first stored path is id 1.
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Records the _data path and returns the URI with the new count appended; the second
            // insert, for example, returns id 2.
            paths.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        String path(Uri uri) {
            // The inverse of insert: id 2 gives the second recorded path.
            return paths.get((int) ContentUris.parseId(uri) - 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Application app;
    private DeviceMediaStore media;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Registers DeviceMediaStore under the media authority, where the app's media store calls
        // land.
        media = Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        // Static shadow state would otherwise carry over from the previous test.
        DeviceWallpaperManager.wallpaper = null;
        DeviceWallpaperManager.failing = false;
    }

    private static Gallery85980 index() {
        return Robolectric.buildActivity(Gallery85980.class).setup().get();
    }

    private static View thumbnail(Gallery85980 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static View photo(Gallery85980_Content viewer) {
        // The photo view on the page the pager currently shows.
        return Gallery85980_ContentTest.page(viewer, viewer.viewPager.getCurrentItem()).findViewById(R.id.photo);
    }

    /** The intent inside the chooser that the screen started, after checking the chooser's title. */
    private static Intent chosen(Activity screen, int titleRes) {
        // Takes the started intent off the shadow's queue, so the next call sees the intent
        // started after it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(titleRes), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The intent the chooser wraps is the one the app actually wants started.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private byte[] streamOf(Intent send) throws IOException {
        // Opens the EXTRA_STREAM URI through the content resolver, so the bytes come from
        // whichever provider owns that URI.
        return TestSupport.read(app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    private void assertSharesCopyOfGreenSquare(Intent send) throws IOException {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A share from the viewer goes through the app's .provider authority with read permission
        // granted, and the stream holds the same bytes as the asset.
        assertEquals(app.getPackageName() + ".provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(TestSupport.asset(app, FOLDER + "green_square.png"), streamOf(send));
    }

    /** Checks the ATTACH_DATA intent and returns the exported file that its media URI names. */
    private File attached(Activity screen, String asset) throws IOException {
        Intent attach = chosen(screen, R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // media.path turns the URI's id back into the file path the app inserted.
        File exported = new File(media.path(attach.getData()));
        assertArrayEquals(TestSupport.asset(app, FOLDER + asset), TestSupport.read(new FileInputStream(exported)));
        // The export lands in a folder named Best Black Wallpapers.
        assertEquals("Best Black Wallpapers", exported.getParentFile().getName());
        return exported;
    }

    private static void assertAskedForStorage(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 2 with only WRITE asked for; the permission request is the only activity
        // started, with no chooser ahead of it.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void broadcastWallpaperChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewerSharesACopyOfTheCurrentPhoto() throws Exception {
        Gallery85980_Content viewer = Gallery85980_ContentTest.openFromIndex(1);
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesCopyOfGreenSquare(chosen(viewer, R.string.share_using));

        // The long-press menu on the photo reaches the same share path as the options menu.
        TestSupport.choose(TestSupport.longPress(photo(viewer)), R.string.photo_context_menu_share);
        assertSharesCopyOfGreenSquare(chosen(viewer, R.string.share_using));

        // Private storage that takes no copy: the share action starts nothing.
        File files = viewer.getFilesDir();
        // File.delete removes only an empty directory, so the copies go first; the files directory
        // is then replaced by a plain file, leaving the copy nowhere to be written.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void indexSharesTheAssetThroughItsProvider() throws Exception {
        Gallery85980 index = index();
        TestSupport.choose(TestSupport.longPress(thumbnail(index, 3)), R.string.photo_context_menu_share);
        Intent send = chosen(index, R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The index shares the asset itself through FileAssetProvider, whose URI path is the asset
        // path, rather than sharing a copy.
        assertEquals(Uri.parse("content://com.mivorio.dev249561.app588351.provider.FileAssetProvider/" + FOLDER + "yellow_diamond.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(TestSupport.asset(app, FOLDER + "yellow_diamond.png"), streamOf(send));
    }

    @Test
    public void viewerSetsTheCurrentPhotoOnceStorageIsGranted() throws Exception {
        Gallery85980_Content viewer = Gallery85980_ContentTest.openFromIndex(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertAskedForStorage(viewer);
        shadowOf(app).grantPermissions(WRITE);
        // Calls the result callback by hand, as the system would after the grant.
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The first export is named wallpaper.png.
        assertEquals("wallpaper.png", attached(viewer, "green_square.png").getName());

        // Granted now: the long-press menu goes straight on, and the second export takes a new name.
        TestSupport.choose(TestSupport.longPress(photo(viewer)), R.string.photo_context_menu_wallpaper);
        // A second export, made while wallpaper.png exists, takes the name wallpaper1.png.
        assertEquals("wallpaper1.png", attached(viewer, "green_square.png").getName());
    }

    @Test
    public void indexSetsThePressedPhotoOnceStorageIsGranted() throws Exception {
        Gallery85980 index = index();
        TestSupport.choose(TestSupport.longPress(thumbnail(index, 2)), R.string.photo_context_menu_wallpaper);
        assertAskedForStorage(index);
        shadowOf(app).grantPermissions(WRITE);
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The index exports the pressed photo, and its second export likewise takes the next name.
        assertEquals("wallpaper.png", attached(index, "blue_triangle.png").getName());

        TestSupport.choose(TestSupport.longPress(thumbnail(index, 0)), R.string.photo_context_menu_wallpaper);
        assertEquals("wallpaper1.png", attached(index, "red_circle.png").getName());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
        // checkActivities makes a start fail when no activity handles the intent, so the chooser
        // cannot start and the wallpaper is set through WallpaperManager.
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(WRITE);
        Gallery85980 index = index();
        // A change that this screen did not start shows nothing.
        broadcastWallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());

        TestSupport.choose(TestSupport.longPress(thumbnail(index, 2)), R.string.photo_context_menu_wallpaper);
        // The device received the asset's bytes unchanged.
        assertArrayEquals(TestSupport.asset(app, FOLDER + "blue_triangle.png"), DeviceWallpaperManager.wallpaper);
        // Two broadcasts give one toast: the screen confirms only the change it started, and only
        // once.
        broadcastWallpaperChanged();
        broadcastWallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDirectSetSaysSoAndIsNotConfirmed() {
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(WRITE);
        // setStream now throws IOException.
        DeviceWallpaperManager.failing = true;
        Gallery85980_Content viewer = Gallery85980_ContentTest.openFromIndex(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The failure toast is shown, and the broadcast after it adds no success toast, so the
        // count stays at 1.
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        broadcastWallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void permissionRationaleAndDenialOnBothScreens() {
        // Makes both screens show their rationale dialog before asking for the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery85980 index = index();
        askThenDeny(index, () -> TestSupport.choose(TestSupport.longPress(thumbnail(index, 1)), R.string.photo_context_menu_wallpaper));
        Gallery85980_Content viewer = Gallery85980_ContentTest.openFromIndex(1);
        askThenDeny(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    }

    private void askThenDeny(Activity screen, Runnable setAsWallpaper) {
        setAsWallpaper.run();
        // Declining the rationale dialog asks for nothing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // Accepting the dialog this time leads on to the system permission request.
        setAsWallpaper.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAskedForStorage(screen);

        // A denial starts no chooser and exports nothing to the media store.
        screen.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(media.paths.isEmpty());
    }
}
