/*
 * Shows bundled photo assets as a grid of square thumbnails and lets the user open a photo, set it
 * as wallpaper or share it. The adapter turns one string array of file names into asset paths and
 * loads each thumbnail through a shared image cache. A tap is passed back through
 * ItemClickListener to open the content screen. A long press builds a context menu whose group id
 * picks the action and whose item id carries the adapter position. Setting a wallpaper first
 * secures storage write permission, keeping the position in pendingPosition. It then either writes
 * the asset to WallpaperManager or exports it, registers it with MediaStore and offers a set-as
 * chooser, with a broadcast receiver confirming success.
 */
package com.mivorio.dev249561.app588351;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery85980 extends MivorioActivity implements ItemClickListener {

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    PhotoAdapter adapter;
    /**
     * Worked out once when the class loads. It gates the wallpaper menu entry and both wallpaper
     * methods, and it is static so the static nested view holder can read it.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    /**
     * Read by the view holder to decide whether to attach a context menu and whether to add the
     * share entry.
     */
    private static boolean shareEnabled = true;

    /**
     * Set to 2 before a permission request; the rationale dialog's listener reads it, and
     * onRequestPermissionsResult acts only on 2.
     */
    int permissionRequestCode;

    /**
     * Adapter position of the photo whose wallpaper action is waiting on the permission result.
     */
    private int pendingPosition;

    /**
     * -1 means no theme chosen yet; onCreate then fills it from ConfigHelper.
     */
    int themeResId = -1;
    private int intentIndex = -1;

    /**
     * True only while a wallpaper write started here is in progress, so the receiver's toast
     * answers this activity's own change and not others.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate together with columns.
     */
    private int itemSize = 0;
    private int columns = 0;

    /**
     * 0 selects a linear list, 1 a grid with spacing decoration; any other value falls back to a
     * linear list.
     */
    private int layoutType = 1;

    private static MivorioActivity.FeatureFlags featureFlags = new MivorioActivity.FeatureFlags();

    /**
     * Registered in onCreate for the wallpaper-changed broadcast and unregistered in onDestroy.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast means later wallpaper changes from elsewhere stay
            // silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Writes the asset straight to WallpaperManager only on platforms before Gingerbread where the
     * set-as chooser cannot be used; every other case goes through setPictureAs. Nothing happens
     * when wallpapers are disabled or the index maps to an empty entry.
     */
    private void setAsWallpaper(int itemIndex) {
        String assetPath;

        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!PromptHelper.canUseSetAsChooser())) {
                assetPath = getPhotoAssetPath(itemIndex);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so a broadcast sent during the write
                        // is already recognized.
                        this.wallpaperPending = true;

                        InputStream input = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(input);
                        } finally {
                            input.close();
                        }
                        // The action is logged twice, once with the asset path and once without
                        // it.
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);

                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPictureAs(itemIndex);
            }
        }
    }

    /**
     * Exports the asset to a public pictures file, gets a MediaStore content URI for it and offers
     * an ACTION_ATTACH_DATA chooser so another app can set it. If no activity can take the
     * chooser, it shows a prompt or writes the wallpaper directly.
     */
    private void setPictureAs(int itemIndex) {
        String assetPath;

        if (wallpaperEnabled) {
            assetPath = getPhotoAssetPath(itemIndex);
            if (assetPath != "") {
                Uri exportUri = exportPhoto(itemIndex, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(exportUri.getPath()));
                // Null when MediaStore has no row for the path and the file does not exist, which
                // is the case after a failed copy.
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the app chosen from the list open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    AnalyticsTracker.trackEvent("Photo", "Set picture as", assetPath);

                    AnalyticsTracker.trackEvent("Photo", "Set picture as");

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Fallback order: a prompt when PromptHelper asks for one, otherwise the
                        // same direct WallpaperManager write that setAsWallpaper uses.
                        if (PromptHelper.isPromptRequired()) {
                            PromptHelper.showPrompt(this);
                        } else {
                            try {
                                // No activity handles the chooser: set the wallpaper directly
                                if (assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;

                                        InputStream input = getResources().getAssets().open(assetPath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(input);
                                        } finally {
                                            input.close();
                                        }
                                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper", assetPath);

                                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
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
    }

    private Uri exportPhoto(int itemIndex, boolean isWallpaper) {
        Uri uri;
        String assetPath;
        Uri exTargetUri = null;
        File exTargetFile = null;
        String targetFileName;
        String targetExt;

        uri = null;
        assetPath = getPhotoAssetPath(itemIndex);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetFileName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so "x.jpg" yields ".jpg".
                String assetFileExt = assetFileName.substring(assetFileName.lastIndexOf("."));

                // Given a target file name or use the source file name?
                if (isWallpaper) {
                    targetFileName = "wallpaper";
                    targetExt = ".jpg";

                    if ((assetFileName != null) && (!"".equals(assetFileName)))
                    {
                        targetFileName = "wallpaper";
                        targetExt = assetFileName.substring(assetFileName.lastIndexOf("."));
                    }
                } else {
                    targetFileName = "image";
                    targetExt = ".jpg";

                    if ((assetFileName != null) && (!"".equals(assetFileName)))
                    {
                        targetFileName = assetFileName;
                        targetExt = assetFileExt;
                    }
                }

                File filepath;

                // From Froyo on, the system's public pictures directory is used; older releases
                // build the same location by hand under the external storage root, with the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Best Black Wallpapers");
                } else {
                    filepath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Best Black Wallpapers");
                }

                // Creates the folder and any missing parents on the first export.
                if (!filepath.exists()) {
                    filepath.mkdirs();
                }

                String storagePath = filepath.getAbsolutePath();
                if (storagePath != null) {
                    storagePath = buildUniqueFileName(storagePath, targetFileName, targetExt);
                }

                if (storagePath != null) {
                    // The string is parsed back into a URI so getPath can give the file path
                    // without the scheme.
                    exTargetUri = Uri.parse(storagePath);

                    if (exTargetUri != null) {
                        exTargetFile = new File(exTargetUri.getPath());
                    }
                }

                if (exTargetFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed; for a compressed asset
                        // it throws an IOException subclass, which the catch below handles.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), exTargetFile);
                        // The scan request makes the new file visible to gallery apps and to the
                        // MediaStore lookup that follows.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exTargetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is deleted, so findOrInsertMediaUri finds no file to offer.
                        exTargetFile.delete();
                    }
                }
                // The URI is returned whether or not the copy succeeded; a caller learns of
                // failure only through the deleted file.
                uri = exTargetUri;
            }
        }
        return uri;
    }

    /**
     * Looks up the images table by its DATA path column and builds a content URI from the row id.
     * If no row exists but the file does, it inserts a row holding only the path. It returns null
     * when there is neither a row nor a file.
     */
    private static Uri findOrInsertMediaUri(Context context, File targetFile) {
        Uri targetUri = null;
        String sPath = targetFile.getAbsolutePath();

        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{sPath}, null);

        // moveToFirst is false for an empty result; when several rows match, the first is used.
        if ((cur != null) && (cur.moveToFirst())) {
            int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
            targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (targetFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, sPath);
            targetUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both branches, after any insert.
        if (cur != null) {
            cur.close();
        }

        return targetUri;
    }

    /**
     * Tries name+ext, then name1+ext, name2+ext and so on until no file exists under that name. If
     * "wallpaper.jpg" and "wallpaper1.jpg" exist, the result ends in "wallpaper2.jpg". The name is
     * only checked, not reserved, until the copy creates it.
     */
    private static String buildUniqueFileName(String filePath, String fileName, String ext) {
        String uniqueTargetFileName = fileName + ext;

        File targetFile = new File(filePath, uniqueTargetFileName);
        int counter = 0;
        while (targetFile.exists()) {
            uniqueTargetFileName = fileName + (++counter) + ext;
            targetFile = new File(filePath, uniqueTargetFileName);
        }

        return "file://" + filePath + File.separator + uniqueTargetFileName;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks, creating or truncating the file. Any
     * IOException is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            int len;
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            // read returns -1 at end of stream, and only len bytes are written because the last
            // chunk is usually partial.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing out also flushes its buffer; an error while closing is printed and rethrown
            // as well.
            try {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered before anything else in onCreate and paired with the unregister in onDestroy;
        // dropping either side leaks the receiver or fails to unregister.
        registerReceiver(this.wallpaperChangedReceiver, localIntentFilter);

        // Keeps a theme that was already set before onCreate.
        if (themeResId == -1) {
            this.themeResId = ConfigHelper.getThemeResId(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {         
            // Fit as many square thumbnails of about a third of the short side as the width allows
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columns = display.getWidth() / itemSize;
            // Rounds the column count up when the width is not an exact multiple. At 1920x1080,
            // itemSize is min(640, 360) = 360 and 1920/360 = 5 is below 5.33, so 6 columns;
            // itemSize then becomes 1920/6 = 320.
            if (columns < (display.getWidth() / (double)itemSize)) {
                columns += 1;
            }
            itemSize = display.getWidth() / columns;

            // The item count comes from a fixed resource array, so the list's size does not change
            // with its content.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columns);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener, so a tap on a thumbnail ends up in
            // onItemClick.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final boolean isToolbarVisible() {
        // No toolbar is shown on this screen.
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        // The class name list comes from the activity_000_classes string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery85980_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        // The interstitial depends on the feature flag looked up under the key "none".
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    public final void loadBannerAd() {
        super.loadBannerAd();
        // The content banner is reloaded in the same placement that onCreate uses.
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerPlacement.CONTENT);
    }

    @Override
    protected final void setupLayout() {
        // The layout must hold the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group 1 is set-as-wallpaper, 3 is share and 2 is used up without action; the item id is the
     * adapter position set in onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        // The item id carries the adapter position. No position is treated as not one of these
        // items.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        String assetPath;
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and position are stored before any asynchronous step so the
                    // dialog and the permission callback can read them.
                    this.permissionRequestCode = 2;
                    this.pendingPosition = index;

                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // With a rationale due, a dialog explains why; only its OK button goes on
                        // to request the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the confirming button asks for the permission.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery85980.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery85980.this.permissionRequestCode);
                                    }
                                }
                            };

                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // The literal 2 matches permissionRequestCode and the check in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(this.pendingPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    // The shared URI is the provider's authority with the asset path appended, and
                    // the type stays image/jpeg whatever the file's extension.
                    assetPath = getPhotoAssetPath(index);
                    if (assetPath != "") {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev249561.app588351.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                    }

                    // An empty asset entry leaves no chooser, so the share silently does nothing.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the superclass; a denied request does nothing further.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pendingPosition);
        }
    }

    /**
     * Opens the content activity by class name with the tapped position as "index_position";
     * CLEAR_TOP reuses an existing instance in the task. If the class cannot be found, the tap
     * does nothing.
     */
    @Override
    public final void onItemClick(int index) {
        try {
            Intent galleryIntent;

            Class clazz = Class.forName("com.mivorio.dev249561.app588351.Gallery85980_Content");
            galleryIntent = new Intent(this, clazz);
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryIntent.putExtra("index_position", index);
            Navigator.navigate(this, galleryIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Maps a position in the photo_files array to an asset path under the gallery folder, or ""
     * for an empty entry. Thumbnails come from photo_index_files, so the two arrays must list
     * photos in the same order and this index must be in range.
     */
    private String getPhotoAssetPath(int itemIndex) {
        String assetPath = "";
        String[] items;

        items = getResources().getStringArray(R.array.Gallery85980_photo_files);
        if (items[itemIndex] != "") {
            assetPath = "Gallery85980/gallery_0/" + items[itemIndex];
        }
        return assetPath;
    }

    /**
     * Binds one square thumbnail per entry of the index file array, loading it through the shared
     * ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] fileNames;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        int photoIndexFilesRes = R.array.Gallery85980_photo_index_files;
        private ItemClickListener listener;
        private int itemSize;

        public PhotoAdapter(Context context, int itemSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The names are read once here, and getItemCount returns their count.
            this.fileNames = this.resources.getStringArray(this.photoIndexFilesRes);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                String fileName = "Gallery85980/gallery_0/" + this.fileNames[position];
                ImageLoadRequest imageRequest = new ImageLoadRequest(photoHolder.thumbnail, fileName);
                // The tag records which file the recycled view is waiting for; it is cleared when
                // a cached drawable is applied at once.
                photoHolder.thumbnail.setTag(fileName);
                BitmapDrawable cachedDrawable = this.imageCache.loadDrawable(fileName, imageRequest);

                // A null result means the bitmap is not cached yet, which leaves the view to
                // imageRequest.
                if (cachedDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same item size and click listener.
            return new PhotoViewHolder(itemView, this.itemSize, this.listener);
        }

        /**
         * Holds one thumbnail, sends taps to the listener and builds the long-press menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int itemSize, ItemClickListener listener) {
                super(itemView);
                LinearLayout.LayoutParams layoutParams;

                this.listener = listener;
                itemView.setOnClickListener(this);

                // A context menu is attached only when at least one action is enabled.
                if ((wallpaperEnabled) || (shareEnabled)) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                // Without a thumbnail view the holder still takes clicks, but binding skips it.
                if (this.thumbnail == null) {
                    return;
                }

                // Forces the thumbnail to a square of itemSize pixels.
                layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                this.thumbnail.setLayoutParams(layoutParams);
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View itemView, ContextMenu.ContextMenuInfo curMenuInfo) {
                // The position becomes the menu item id, and the group ids 1 and 3 must match the
                // cases in onContextItemSelected.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // The position is read at click time so it reflects the holder's current place
                    // in the adapter.
                    int position = getAdapterPosition();
                    this.listener.onItemClick(position);
                }
            }
        }
    }
}
