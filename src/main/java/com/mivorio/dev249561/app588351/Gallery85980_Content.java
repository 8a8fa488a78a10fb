/*
 * Shows a swipeable, full-screen pager of bundled photos. Each page is built from three parallel
 * string arrays (file names, titles and captions) and from the asset folder prefix
 * "Gallery85980/gallery_0/". Whether captions are shown is a single activity-wide flag: it is kept
 * in the saved-state bundle, and it is pushed to fragments when pages scroll or are selected and
 * when the captions menu item is toggled. Sharing copies the asset into private storage and sends
 * it through FileProvider. Setting a wallpaper passes a storage-permission check first, then
 * either opens a "set as" chooser for an exported copy registered in MediaStore, or streams the
 * asset straight to WallpaperManager. The wallpaper-changed receiver is registered in onCreate and
 * must be unregistered in onDestroy.
 */
package com.mivorio.dev249561.app588351;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery85980_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    //---- Type definitions -------------------------------------------------------------------------------------------------/

    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {

        }

        /**
         * Shows the success toast only when wallpaperPending is true, which is set just before
         * setStream runs. It then clears the flag, so wallpaper changes made elsewhere later
         * produce no toast.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery85980_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery85980_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * The page count is the length of the photo-files array. fragmentReferences keeps weak
     * references by position, so the activity can reach fragments that are alive without keeping
     * them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            // Reads the resource array on every call. Titles and captions are not counted here, so
            // those arrays must be at least as long as the files array, or getItem fails with an
            // index error.
            return Gallery85980_Content.this.getResources().getStringArray(R.array.Gallery85980_photo_files).length;
        }

        public final Fragment getItem(int position) {
            Resources res = Gallery85980_Content.this.getResources();
            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery85980_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery85980_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery85980_photo_captions);
                if (!(photos == null || photoTitles == null || photoCaptions == null)) {
                    // The caption state and the tracker are passed in at creation. Fragments made
                    // later, after a toggle, therefore start with the current captionState.
                    return PhotoViewerFragment.newInstance("Gallery85980/gallery_0/" + photos[position], photoTitles[position], photoCaptions[position], Gallery85980_Content.this.captionState, Gallery85980_Content.this.analytics);
                }
            }
            return null;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can return a fragment that already exists for this
            // position. In that case the old weak reference is cleared and replaced by one to the
            // returned fragment. The cast assumes every page is a PhotoViewerFragment.
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                WeakReference<Fragment> reference = this.fragmentReferences.get(position);
                if (reference != null) {
                    reference.clear();
                }
                this.fragmentReferences.put(position, new WeakReference<Fragment>(fragment));
            }
            return ret;
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the referent is cleared; the map entry stays. A later get() on it returns null,
            // which onOptionsItemSelected treats as no fragment.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> reference = this.fragmentReferences.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        /**
         * Keyed by page position, so the map holds at most one live entry per page.
         */
        Map<Integer, WeakReference<Fragment>> fragmentReferences = new HashMap<Integer, WeakReference<Fragment>>();
    }

    //---- Static definitions -----------------------------------------------------------------------------------------------/

    private static final String SCREEN_NAME = "Photo";
    /**
     * Static, so every instance of this activity shares one FeatureFlags.
     */
    private static FeatureFlags featureFlags = new FeatureFlags();

    PhotoPagerAdapter pagerAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or
     * Android reports a leaked receiver or throws on unregister.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    int pendingPosition = -1;
    /**
     * While true, onCreate opens at the page given by the intent's "index_position" extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Set true just before WallpaperManager.setStream. Cleared by the receiver after the toast, or
     * at once when setting fails.
     */
    private boolean wallpaperPending = false;
    PhotoViewPager viewPager;
    /**
     * When false, onCreateOptionsMenu removes the captions item, and a fresh start (no saved
     * state) begins with captions hidden.
     */
    private boolean captionsEnabled = false;
    /**
     * Computed once when the activity object is constructed. It controls the wallpaper menu items
     * and both wallpaper paths.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Set to 2 by requestWritePermission and read by the rationale dialog's callback. It must
     * match case 2 in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * The live shown/hidden caption flag. It is overwritten in onCreate and onRestoreInstanceState
     * and flipped by the captions menu item.
     */
    private boolean captionState = this.captionsEnabled;
    private StatsTracker analytics = null; // to pass to fragments

    //---- Activity overrides -----------------------------------------------------------------------------------------------/

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery85980_activity_title);
    }

    @Override
    protected boolean shouldShowInterstitial() {
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    public int getThemeResId() {
        // Swaps each unpinned detail theme for its pinned counterpart, for example UnpinnedNoImage
        // becomes PinnedNoImage. Any other theme id is returned unchanged.
        int theme = super.getThemeResId();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }

        return theme;
    }

    @Override
    public void loadBannerAd() {
        super.loadBannerAd();
        // Loads a content-placement banner into contentAdLayout after the base banner. onCreate
        // also loads a banner into this layout.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.loadBanner(this, adLayout, AdConfig.BannerPlacement.CONTENT);
    }

    //---- Callbacks --------------------------------------------------------------------------------------------------------/

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onContextItemSelected(MenuItem item) {
        // Group ids match those set in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
        // is consumed with no action, and any other group goes to super.
        int pagePosition = this.viewPager.getCurrentItem();
        if (pagePosition != -1) {
            boolean callSuper = false;
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        requestWritePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        Intent intent = createShareChooser(pagePosition);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    callSuper = true;
                    break;
            }
            // Groups 1 to 3 report the item as handled even when their feature is off.
            if (!callSuper) {
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState) {
        // initActivity runs right after super, before state is read and before the layout's views
        // are looked up.
        super.onCreate(savedInstanceState);
        initActivity();

        // Restore our state
        if (savedInstanceState != null) {
            // With a bundle but no saved key, the default here is true. Without a bundle, the
            // default is captionsEnabled.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionState = this.captionsEnabled;
        }

        this.analytics = StatsTracker.getInstance(this);

        registerReceiver(this.wallpaperChangedReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));

        // The adapter must exist before setAdapter. setCurrentItem below only works after the
        // adapter is attached.
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // At density 3.0 this gives 48 px, truncated to int.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());// 16dp in pixels
        this.viewPager.setPageMargin(pageMargin);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.scrollToIntentIndex) {
            Bundle b = getIntent().getExtras();
            int photoPosition = -1;
            if (b != null) {
                // A missing extra or missing key stays -1, so the pager remains on page 0.
                photoPosition = b.getInt("index_position", -1);
            }
            if (photoPosition != -1) {
                // Jumps without a smooth scroll, so the pages in between are not scrolled through
                // on launch.
                this.viewPager.setCurrentItem(photoPosition, false);
            }
        }
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerPlacement.CONTENT);

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same "CaptionState" key as onCreate and with the same default true. It
            // runs before super restores the view hierarchy.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group ids 1 and 3 here are the values onContextItemSelected switches on; changing one
        // requires changing the other.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Items are removed by id after inflating. Removing an id the menu lacks does nothing.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code under R.id.share, with group 0, and is always shown
            // as a toolbar icon.
            MenuItem shareButton = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareButton != null) {
                shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareButton.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Animates only the current page. Every other fragment still reachable through a
                // weak reference is updated without animation. Pages with no live fragment get the
                // new state when getItem creates them.
                this.captionState = !this.captionState;
                int pagePosition = this.viewPager.getCurrentItem();
                setFragmentCaptionState(pagePosition, this.captionState, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment ret;
                    // An entry cleared by destroyItem gives null here, and the null check below
                    // skips it.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentReferences.get(i);
                    if (reference != null) {
                        ret = reference.get();
                    } else {
                        ret = null;
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                    if (!(i == pagePosition || fragment == null)) {
                        fragment.setCaptionsShown(this.captionState, false);
                    }
                }
                return true;
            case R.id.share:
                // Shares whatever page is current. A null chooser (share off, or the copy failed)
                // does nothing.
                Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                // The same permission-gated path as context-menu group 1, but without the
                // wallpaperEnabled check; the menu item is removed when that flag is false.
                requestWritePermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the key read back in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters only after super.onDestroy, using the same receiver instance registered in
        // onCreate.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    //---- ViewPager.OnPageChangeListener implementation -------------------------------------------------------------------/

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, pages position and position + 1 are both visible. Both get the current
        // caption state so they match. On the last page, position + 1 is rejected by the bounds
        // check.
        setFragmentCaptionState(position, this.captionState, false);
        setFragmentCaptionState(position + 1, this.captionState, false);
    }

    @Override
    public void onPageSelected(int position) {
        this.viewPager.pageListener = null;
        // Reapplies the state without animation to the page that settled.
        setFragmentCaptionState(position, this.captionState, false);
    }

    //---- Private methods --------------------------------------------------------------------------------------------------/

    private void setFragmentCaptionState(int position, boolean captionState, boolean animate) {
        // Positions outside 0 to count-1 are ignored. instantiateItem returns the existing
        // fragment for the page, or creates and adds one if none exists.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsShown(captionState, animate);
            }
        }
    }

    private Uri exportPhoto(int position, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot, for example ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File picturesDir;
                // On FROYO and later, the subfolder sits under the public Pictures directory. On
                // older versions, the same path is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Best Black Wallpapers");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Best Black Wallpapers");
                }
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String filePath = picturesDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = buildUniqueFileName(filePath, fileName, extension);
                }
                Uri photoUri = null;
                File targetFile = null;
                if (filePath != null) {
                    photoUri = Uri.parse(filePath);
                    if (photoUri != null) {
                        targetFile = new File(photoUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK. Otherwise it throws FileNotFoundException, which the catch below
                        // handles.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file, so galleries and the later
                        // MediaStore lookup can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", photoUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no file, so findOrInsertMediaUri finds none to offer.
                        targetFile.delete();
                    }
                }
                return photoUri;
            }
        }
        return null;
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path and returns its
     * content Uri; for example, row id 42 gives EXTERNAL_CONTENT_URI/42. With no row, it inserts
     * one holding only _data if the file exists, and returns null if it does not.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            }
        } finally {
            // Runs even when the match returns early, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("_data", path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static String buildUniqueFileName(String path, String fileName, String extension) {
        String uniqueName = fileName + extension;
        File file = new File(path, uniqueName);
        int fileCount = 0;
        while (file.exists()) {
            fileCount++;
            uniqueName = fileName + fileCount + extension;
            file = new File(path, uniqueName);
        }
        return "file://" + path + File.separator + uniqueName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. On any error, both streams are closed and the
     * original exception is rethrown. An IOException while closing is thrown in its place.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            while (true) {
                int byteCount = inputStream.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                out.write(buffer, 0, byteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw e;
        } catch (Throwable th) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
            throw th;
        }
        try {
            inputStream.close();
            // Closing the buffered output flushes its last partial buffer, so the file is complete
            // only after this call.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener callback) {
        // The same callback serves OK and Cancel; the callback tells them apart by the which
        // argument.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback).create().show();
    }

    //---- Sharing and wallpapers -------------------------------------------------------------------------------------------/

    private Intent createShareIntent(int position) {
        // Copies the asset into the app's private files directory under a millisecond-timestamp
        // name that keeps the extension, such as "<millis>.jpg". It then shares that copy through
        // FileProvider with the authority "<package name>.provider". The read grant lets the
        // receiving app read the Uri. Any exception yields null.
        if (this.shareEnabled) {
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(position);
            if (assetPath == "") {
                return null;
            }
            // Takes the extension with its dot from the asset path, so "a.png" gives ".png".
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            String fileName = String.valueOf(System.currentTimeMillis()) + extension;
            File sharedFile = new File(getFilesDir(), fileName);
            InputStream myInput = null;
            FileOutputStream myOutput = null;
            try {
                myInput = getAssets().open(assetPath);
                byte[] buffer = new byte[1024];
                myOutput = new FileOutputStream(sharedFile);
                while (true) {
                    int length = myInput.read(buffer, 0, 1024);
                    if (length <= 0) {
                        break;
                    }
                    myOutput.write(buffer, 0, length);
                }
                // Both streams are closed before the Uri is built, so the receiver reads a fully
                // written file.
                myOutput.close();
                myInput.close();
                Uri shareUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra("android.intent.extra.STREAM", shareUri);
                return sharingIntent;
            } catch (Exception e) {
                try {
                    if (myOutput != null) {
                        myOutput.close();
                    }
                    if (myInput != null) {
                        myInput.close();
                    }
                } catch (IOException e2) {
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when sharing is off or the share intent could not be built. Every caller checks
     * for null before startActivity.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery85980_photo_files);
        // Returns "" for any position outside the array. Callers check for "" before using the
        // path.
        if (position < 0 || position >= photoFiles.length || photoFiles[position] == "") {
            return "";
        }
        // Uses the same prefix as PhotoPagerAdapter.getItem, so viewer and export read the same
        // asset; for example, "a.jpg" at position 0 gives "Gallery85980/gallery_0/a.jpg".
        return "Gallery85980/gallery_0/" + photoFiles[position];
    }

    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            // On GINGERBREAD or later, or when PromptHelper allows the chooser, this hands off to
            // setPictureAs. Otherwise it streams the asset straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PromptHelper.canUseSetAsChooser()) {
                setPictureAs(position);
                return;
            }
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Must be set before setStream. The WALLPAPER_CHANGED broadcast that follows
                    // shows the toast only while the flag is true.
                    this.wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    WallpaperManager wallMan = WallpaperManager.getInstance(this);
                    try {
                        wallMan.setStream(in);
                    } finally {
                        // Closes the asset stream even when setStream throws.
                        in.close();
                    }
                    AnalyticsTracker.trackEvent(SCREEN_NAME, "Set as wallpaper", assetPath);
                    AnalyticsTracker.trackEvent(SCREEN_NAME, "Set as wallpaper");
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports a "wallpaper" copy (wallpaperEnabled is true inside this branch) and resolves its
     * MediaStore content Uri. It then offers an ATTACH_DATA chooser with read and write grants. If
     * no MediaStore Uri is found, nothing happens.
     */
    private void setPictureAs(int position) {
        if (this.wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                Uri photoUri = exportPhoto(position, this.wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
                if (mediaUri != null) {
                    Intent setAsIntent = new Intent("android.intent.action.ATTACH_DATA");
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AnalyticsTracker.trackEvent(SCREEN_NAME, "Set picture as", assetPath);
                    AnalyticsTracker.trackEvent(SCREEN_NAME, "Set picture as");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the chooser, PromptHelper's prompt takes
                        // priority. Otherwise the asset is set directly through WallpaperManager,
                        // as in setAsWallpaper.
                        if (PromptHelper.isPromptRequired()) {
                            PromptHelper.showPrompt(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(assetPath);
                                    WallpaperManager wallMan = WallpaperManager.getInstance(this);
                                    try {
                                        wallMan.setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                    AnalyticsTracker.trackEvent(SCREEN_NAME, "Set as wallpaper", assetPath);
                                    AnalyticsTracker.trackEvent(SCREEN_NAME, "Set as wallpaper");
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for the wallpaper action. If WRITE_EXTERNAL_STORAGE is already granted, the
     * wallpaper is set at once. Otherwise permission is requested with code 2, and
     * onRequestPermissionsResult continues from there.
     */
    private void requestWritePermission() {
        // Stored so the dialog callback, which runs later, requests permission with the code that
        // onRequestPermissionsResult handles.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial, Android reports that a rationale should be shown. The
            // explanation dialog then comes first, and the request happens only on OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any other button leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery85980_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery85980_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            } else
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            return;
        }
        // Permission already granted: the wallpaper is set at once for the page showing now.
        setAsWallpaper(this.viewPager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                     String[] permissions, int[] grantResults) {
        // Code 2 sets the wallpaper for the page current when the result arrives, which may differ
        // from the page when the request was made. A denial or an empty result does nothing. Other
        // codes go to super.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
