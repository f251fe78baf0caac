package com.fenledex.frasesparagentefalsa;

import android.Manifest;
import android.app.AlertDialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import java.io.OutputStream;

/**
 * The main Activity for the photo gallery.
 * Displays a image index grid consisting of scaled down thumbnails of all the
 * image assets in its associated asset directory.
 * Clicking on the thumbnails will open the detail view with the selected image
 * 
 */
public class Gallery216281 extends AndromoActivity implements PhotoClickListener {

    // Feature switches for the photo context menu.
    private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static final boolean shareEnabled = true;

    // The position of the last selected photo
    private int lastPosition = -1;
    
    // The index of the gallery that this activity displays
    int galleryId = -1;

    // Flag to indicate that wallpaper has been set and needs to be noticed
    private boolean wallpaperPending = false;
    // Handles itents broadcasted when the wallpaper is changed
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    // Static helper that decides whether the parent activity can be navigated to.
    private static AndromoActivity.ParentNavigationHelper reachabilityHelper = new AndromoActivity.ParentNavigationHelper();

    // The width of one column in the grid
    private int columnWidth = 0;
    // The number of grid columns
    private int spanCount = 0;
    // The layout type - 0 for a list, 1 for a grid
    private int layoutMode = 1;

    /**
     * Open the detail view for the provided photo position.
     * 
     * @param position of the selected Photo
     */
    @Override
    public final void openDetail(int position) {
        try {
			// The detail class is loaded by name; if it cannot be found, nothing opens.
			final Class<?> nextClass = Class.forName("com.fenledex.frasesparagentefalsa.Gallery216281_Content");
		    Intent intent = new Intent(this, nextClass);
	        // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
	        // one.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("index_position", position);
	        ActivityLauncher.startActivity(this, intent);
		} catch (ClassNotFoundException e) {
		}
    }

    /**
     * Exports a photo at the index provided.
     * The file is scanned by the system so it will be visible in external apps.
     * 
     * With the wallpaper flag set the exported file is named as a wallpaper.
     */
    private Uri exportPhotoUri(int position, boolean wallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath == "") { return null; }
        Uri uri = Uri.parse(assetPath);
        if (uri == null) { return null; }
        String filename = uri.getLastPathSegment();
        
        String extension = filename.substring(filename.lastIndexOf("."));
        if (wallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                extension = ".jpg";
            } else {
                extension = filename.substring(filename.lastIndexOf("."));
                // For wallpapers the base name is always "wallpaper" and only the original
                // extension is kept, e.g. photo_3.png becomes wallpaper.png, or wallpaper1.png
                // when that name is taken.
                filename = "wallpaper";
            }
        } else {
            if (filename == null || "".equals(filename)) {
                filename = "image";
                extension = ".jpg";
            }
        }
        
        File directory = null;
        // From Froyo on the platform gives the public Pictures directory; older versions build the
        // same location by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Frases para Gente Falsa");
        } else {
            directory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures"
                    + File.separator + "Frases para Gente Falsa");
        }
        
        // The export goes into an app-named subfolder, created on first use with any missing
        // parents.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        
        String path = directory.getAbsolutePath();
        if (path != null) {
            path = uniqueFileName(path, filename, extension);
        }
        
        Uri exportUri = null;
        File exportFile = null;
        if (path != null) {
            exportUri = Uri.parse(path);
            if (exportUri != null) {
                exportFile = new File(exportUri.getPath());
            }
        }
        if (exportFile != null) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyAsset(afd, exportFile);
                // The media scanner is asked to index the new file so gallery apps can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
            } catch (IOException e) {
                e.printStackTrace();
                exportUri = null;
            }
        }
        // When the copy failed with an IOException, null is returned instead of the URI.
        return exportUri;
    }
    
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { BaseColumns._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath },
                null);
        
        // The file is matched by its absolute path in the DATA column; the first match gives the
        // row id appended to the images base URI.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) { cursor.close(); }
            // A new MediaStore row is inserted only for a file that exists on disk; otherwise null
            // is returned.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    
    /*
     * Find a unique file name for use in the Android media system.
     */
    private static String uniqueFileName(String path, String basename, String extension) {
        String generatedFilename = basename + extension;
        int index = 0;
        File file = new File(path, generatedFilename);

        // Adds a growing number until no file exists, e.g. wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg. The check and the later write are separate steps.
        while (file.exists()) {
            index++;
            generatedFilename = basename + index + extension;
            file = new File(path, generatedFilename);
        }

        // A file URI string is returned; the caller parses it and uses its path to create the
        // File.
        return "file://" + path + File.separator + generatedFilename;
    }
    
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File exportFile) throws IOException {
        
        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8 KB blocks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(exportFile));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally so the file handle is released even after a
            // failed copy; the IOException is still passed on to the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Gets the asset path for the photo with the given index.
     * Path elements:
     *  - Gallery directory name ("Gallery216281/gallery_0")
     *  - Photo filename
     *  
     * @param position of the photo
     * @return asset path, or an empty string if the photo has no file name
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery216281_photo_files);
        // Photo file names come from a string array resource, and the path is relative to the
        // assets root under the gallery folder.
        return (!"".equals(photoFiles[position])) ? "Gallery216281/gallery_0/" + photoFiles[position] : "";
    }
    
    /**
     * Directly set wallpaper for versions that allow it.
     * For newer Android versions, export the photo to external storage and intruct
     * the system to use it for wallpaper.
     * @param position of the photo
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) { return; }
        // Before Gingerbread the wallpaper is set straight from the asset stream, unless the
        // chooser is forced; every other case goes through setPictureAs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ChooserFallback.isChooserForced()) {
            // Older Android version - use direct API call
            String assetPath = getPhotoPath(position);
            if (assetPath == "") { return; }
            InputStream istr;
            try {
                // The flag is raised before setStream so WallpaperChangeReceiver shows the success
                // toast only for a change this activity asked for; on failure it is lowered again.
                wallpaperPending = true;
                istr = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(istr);
                } finally {
                    istr.close();
                }
                getActivityTitleForAnalytics();
                Analytics.trackEvent("Photo", "Set as wallpaper", assetPath);
            } catch (IOException e) {
                // Failure
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        } else {
            // Newer Android version - open chooser
            setPictureAs(position);
        }
    }
    
    /**
     * Start an activity to choose an app for using the selected photo as the wallpaper
     * @param position
     */
    private void setPictureAs(int position) {
        if (!wallpaperEnabled) { return; }
        
        String assetPath = getPhotoPath(position);
        if (assetPath == "") { return; }
        // The photo is first copied to public storage, because a chooser target cannot read this
        // app's assets directly.
        Uri imageUri = exportPhotoUri(position, wallpaperEnabled);
        if (imageUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        File imageFile = new File(imageUri.getPath());
        // The file URI is turned into a MediaStore content URI, looked up or newly inserted, and
        // the flow stops when neither is possible.
        imageUri = getMediaStoreUri(this, imageFile);
        if (imageUri == null) { return; }
        
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Receivers of ACTION_ATTACH_DATA get read and write access to the content URI through
        // these flags.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chosen app start in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();
        Analytics.trackEvent("Photo", "Set picture as", assetPath);
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the chooser, either the fallback prompt takes over or the
            // wallpaper is set directly from the asset stream.
            if (ChooserFallback.isPromptEnabled()) {
                // Let the fallback prompt handle it
                ChooserFallback.showPrompt(this);
                return;
            }
            try {
                // Set wallpaper using API call
                try {
                    wallpaperPending = true;
                    InputStream istr = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(istr);
                    } finally {
                        istr.close();
                    }
                    getActivityTitleForAnalytics();
                    Analytics.trackEvent("Photo", "Set as wallpaper", assetPath);
                } catch (IOException e1) {
                    // Failure
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException e1) {
                // Ignored
            }
        }
    }
    
    /**
     * An adapter for the index grid, represented by a RecyclerView.
     * The grid consists of scaled down thumbnails of all the image assets in the associated photo
     * directory.
     * Each thumbnail can be clicked to open a detail view with a single, fullsized image.
     * 
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        
        /**
         * Hold a reference to the click listener to call its callbacks from within the ViewHolder.
         */
    	private PhotoClickListener clickListener;

        /** The inflater used to inflate the xml layout resource for photo index grid cells. */
        private final LayoutInflater inflater;
        /** The in-memory image cache that holds thumbnails to be attached to the grid cells. */
        private BitmapCache imageLoader = null;
        /** The file name of the photo that each grid cell displays. */
        String[] photoFiles;
        /** The Android application resources responsible for loading image files. */
        Resources resources;
        /** The ID of the resource string array with photo specific file paths. */
        int photoArrayResId = R.array.Gallery216281_photo_index_files;

        /** The size in pixels of the thumbnails in the grid. */
        private int thumbnailSize;

        public PhotoIndexAdapter(Context context, int size, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId); // Load the list of strings containing the photo filenames
            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) return;
            // Get the index grid cell for the current position
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder == null) return;
            final ImageView imageView = viewHolder.thumbnailView;
            if (imageView == null) return;
            // The thumbnail list uses the same gallery folder as getPhotoPath, but file names come
            // from a separate index array.
            final String thumbnailPath = "Gallery216281/gallery_0/" + photoFiles[position];
            final ThumbnailLoadTask task = new ThumbnailLoadTask(imageView, thumbnailPath);
            // Store the current path on the corresponding grid cell
            imageView.setTag(thumbnailPath);

            // Cache functionality - check cache and provide callback to load an image in the background if needed
            final BitmapDrawable cache = imageLoader.loadBitmap(thumbnailPath, task);
            if (cache != null) {
                // Valid cached image - set and clear Tag on grid cell (prevents wrong images from showing)
                imageView.setImageDrawable(cache);
                // A cache hit sets the image at once and clears the tag so a late background
                // result for this cell is not applied.
                imageView.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Create and return a new View for each grid cell using the predefined layout XML
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder 
        implements View.OnClickListener, View.OnCreateContextMenuListener {
        	
        	/**
             * Hold a reference to the click listener to call its callbacks.
             */
        	private PhotoClickListener clickListener;
        	ImageView thumbnailView = null;
        	
        	public PhotoViewHolder(View view, int thumbSize, PhotoClickListener listener) {
        		super(view);
        		clickListener = listener;
        		view.setOnClickListener(this);
                // The long-press menu is only hooked up when at least one of its actions is on.
                if (wallpaperEnabled || shareEnabled) {
                	view.setOnCreateContextMenuListener(this);
                }
                
                thumbnailView = view.findViewById(R.id.thumbnail);
                if (thumbnailView != null) {
                	// Thumbnails are square, sized to the column width passed in by the activity.
                	LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnailView.setLayoutParams(params);
                }
        	}
        	
            /**
             * When clicking on a thumbnail grid cell, open the detail view scrolled to that specific image.
             */
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                	// The adapter position can be NO_POSITION (-1) while the item is being removed
                	// or rebound.
                	int position = this.getAdapterPosition();
                    clickListener.openDetail(position);
                }
            }
        	
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The position is stored as the item id so onContextItemSelected can tell
                    // which photo was chosen.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    
    /**
     * Broadcast receiver that shows a toast when the wallpaper is set.
     * 
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast only appears once per request, since the flag is cleared right after
            // showing it; wallpaper changes from elsewhere show nothing.
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    protected RecyclerView recyclerView;
    PhotoIndexAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    int permissionRequestCode;
    private int pendingPosition;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityHelper.isParentReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the adapter position (see onCreateContextMenu), so -1 means no
        // position was recorded and the item is passed on unhandled.
        final int position = item.getItemId(); 
        if (position != -1) {
            // The group id picks the action: 1 is wallpaper and 3 is share, matching the groups
            // added in PhotoViewHolder.onCreateContextMenu; group 2 is accepted and does nothing.
            switch (item.getGroupId()) {
                case 1: if (wallpaperEnabled) {
                            // The same code is passed to requestPermissions and checked in
                            // onRequestPermissionsResult, so both places must keep the value 2.
                            permissionRequestCode = 2;
                            // The position is stored on the activity because the permission result
                            // arrives in a later callback that gets no menu item.
                            this.pendingPosition = position;
                            if (ContextCompat.checkSelfPermission(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    String message = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(
                                                        Gallery216281.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                            }                            
                                        }
                                    };
                                    new AlertDialog.Builder(this)
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, dialogClickListener)
                                            .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                            .create().show();
                                    
                                } else {
                                    // request the permission directly
                                    ActivityCompat.requestPermissions(
                                            this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                                
                            } else {
                                // The write permission is already granted, so the wallpaper flow
                                // runs at once; otherwise it runs from onRequestPermissionsResult
                                // after a grant.
                                setAsWallpaper(position);
                            }
                        }
                        break;
                case 2: break;
                case 3: if (shareEnabled) {
                            Intent shareIntent = null;
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            // This uses the local position from the menu item, not the stored
                            // field, so sharing does not depend on an earlier wallpaper request.
                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.fenledex.frasesparagentefalsa.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                        break;
                default: return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired or the receiver leaks or unregister throws.
        final IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        if (galleryId == -1) {
            galleryId = AppConfig.getGalleryIndex(this);
        }
        
        setToolbarTitle(R.string.Gallery216281_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            
            // Calculate a good fit for the user device.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // By default, the usual size is one third of the smaller screen dimension
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Column count is calculated based on the column size
            spanCount = display.getWidth() / columnWidth;
            // If another thumbnail will partly fit in the space between the grid and the screen edge, make it fit
            if (spanCount < (double)display.getWidth() / columnWidth) {
            	// A partly fitting extra column is added, e.g. width 1080 and column 400 gives
            	// 2.7, so three columns.
            	spanCount++;
            }
            
            // Scale the column size to fit the screen width
            columnWidth = display.getWidth()/ spanCount;
            
            recyclerView.setHasFixedSize(true);
            
            // Choose the layout manager for the layout mode
            switch (layoutMode) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);
            
            // Specify an adapter
            adapter = new PhotoIndexAdapter(this, columnWidth, this);
            
            // Spacing is only added in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            
            recyclerView.setAdapter(adapter);
        }
        
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array means the request was cancelled; only an explicit grant
                // continues with the stored position.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery216281_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }
}
