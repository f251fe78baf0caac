/*
 * Runs the photo gallery end to end under Robolectric and checks the thumbnail grid, the thumbnail
 * cache, tapping into the detail screen and Up navigation. It also covers the long-press wallpaper
 * and share actions, the storage permission flow, and setting the wallpaper directly when no app
 * takes the chooser. Each test launches the app from the manifest's launcher intent and waits for
 * background thumbnail decoding. StartGallery reuses startGallery and idleUntil. The thumbnail
 * cache is a static singleton, so tests that need it empty evict it themselves.
 */
package com.fenledex.frasesparagentefalsa;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class Gallery216281Test {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the gallery from the manifest's launcher intent and lets its thumbnails load. */
    static Gallery216281 startGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so this also checks that Gallery216281 is the
        // declared launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Gallery216281.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the grid is
        // attached and laid out before its children are counted.
        final Gallery216281 activity = Robolectric.buildActivity(Gallery216281.class, launch).setup().get();
        // Thumbnails arrive from background work, so the main looper is idled again and again
        // until every attached cell holds a drawable.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
                    if (thumbnail(activity, i).getDrawable() == null) return false;
                }
                return true;
            }
        });
        return activity;
    }

    /** Runs the main looper, while background work goes on, until the condition holds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Idles first and tests afterwards, so a condition met after one idle returns without
        // sleeping. sleep() always returns true and only paces the loop, so a condition that never
        // holds keeps it running.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.call() && sleep());
    }

    private static boolean sleep() throws InterruptedException {
        Thread.sleep(10);
        return true;
    }

    static ImageView thumbnail(Gallery216281 activity, int position) {
        // Child index equals adapter position only while the grid shows its first cells
        // unscrolled.
        return activity.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private byte[] asset(String name) throws IOException {
        // Reads the raw asset bytes, so that exported files can be compared byte for byte rather
        // than by decoded pixels.
        return app.getAssets().open("Gallery216281/gallery_0/" + name).readAllBytes();
    }

    /** Long-presses the cell at the position, checks the menu it shows and picks the item of the group. */
    private static void pick(Gallery216281 activity, int position, int group) {
        // The context menu is read as the latest alert dialog, with its items taken in order from
        // the dialog's adapter.
        activity.recyclerView.getChildAt(position).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getTitle());
        MenuItem wallpaper = (MenuItem) menu.getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getAdapter().getItem(1);
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle());
        // Group 1 marks the wallpaper action and group 3 the share action. Each item's id carries
        // the cell's position.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(3, share.getGroupId());
        assertEquals(position, wallpaper.getItemId());
        assertEquals(position, share.getItemId());
        // A group of 1 clicks row 0 (wallpaper), and any other value clicks row 1 (share). The
        // looper is then idled so that work posted by the click runs.
        menu.clickOnItem(group == 1 ? 0 : 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheTitledGridOfThumbnails() throws Exception {
        // Evicted so that every thumbnail is decoded now instead of being taken from an earlier
        // test, which the size check below depends on.
        BitmapCache.getInstance(app).cache.evictAll();
        Gallery216281 activity = startGallery();
        assertEquals(activity.getString(R.string.Gallery216281_activity_title), activity.getActionBar().getTitle());
        assertEquals(3, activity.recyclerView.getChildCount());
        for (int i = 0; i < 3; i++) {
            // ThumbnailLoadTask doubles inSampleSize while both halved dimensions stay at least
            // the cell width. For a 120 px cell, 400x300 becomes 200x150, because 200 and 150 are
            // both at least 120, but 100x75 would not qualify, so sampling stops at 2.
            Bitmap bitmap = ((BitmapDrawable) thumbnail(activity, i).getDrawable()).getBitmap();
            // Scaled down from 400x300 to about the cell's size.
            assertTrue(bitmap.getHeight() < 300 && bitmap.getHeight() >= activity.recyclerView.getChildAt(i).getHeight() / 2);
        }
        // A rebound cell takes its thumbnail straight from the cache.
        RecyclerView.ViewHolder holder = activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        // A fresh holder bound while the cache is warm must show the very drawable of cell 2,
        // which shows it came from the cache and not from a new decode.
        activity.adapter.onBindViewHolder(holder, 2);
        ImageView rebound = holder.itemView.findViewById(R.id.thumbnail);
        assertSame(thumbnail(activity, 2).getDrawable(), rebound.getDrawable());
        assertNull(rebound.getTag());
    }

    @Test
    public void aThumbnailIsNotShownInACellReboundMeanwhile() throws Exception {
        Gallery216281 activity = startGallery();
        final BitmapCache cache = BitmapCache.getInstance(app);
        // Evicted after launch, so that binding position 0 misses the cache and starts a load of
        // photo_1.jpg.
        cache.cache.evictAll();
        RecyclerView.ViewHolder holder = activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
        activity.adapter.onBindViewHolder(holder, 0);
        ImageView cell = holder.itemView.findViewById(R.id.thumbnail);
        // Retagging stands for the cell being rebound while the load runs. onPostExecute still
        // caches photo_1.jpg but skips the cell, because its tag no longer equals the path.
        cell.setTag("Gallery216281/gallery_0/photo_2.jpg");
        // onPostExecute writes the cache before it checks the tag, so once the entry appears the
        // skip has already happened.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return cache.cache.get("Gallery216281/gallery_0/photo_1.jpg") != null;
            }
        });
        assertNull(cell.getDrawable());
    }

    @Test
    public void tapOpensThePhotoAndUpLeadsBackToTheGallery() throws Exception {
        Gallery216281 gallery = startGallery();
        // Cell 1 must open the detail screen with index_position 1, whose photo is photo_2.jpg.
        gallery.recyclerView.getChildAt(1).performClick();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery216281_Content.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("index_position", -1));

        Gallery216281_Content content = Robolectric.buildActivity(Gallery216281_Content.class, detail).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // sameAs compares pixels, since the detail view holds a bitmap decoded from the asset and
        // not the file's bytes.
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(app.getAssets().open("Gallery216281/gallery_0/photo_2.jpg"))));

        // Up shows only when isParentReachable finds a first parent class that loads and differs
        // from the screen's own class.
        assertNotEquals(0, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Home runs onOptionsItemSelected, which starts the first parent class with
        // FLAG_ACTIVITY_CLEAR_TOP so that an existing gallery instance is brought back instead of
        // stacked again.
        shadowOf(content).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery216281.class.getName(), up.getComponent().getClassName());
        assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void setAsWallpaperExportsThePhotoToAnAttachDataChooser() throws Exception {
        Gallery216281 activity = startGallery();
        // Registered before the export, so the saved file can be inserted into the media provider
        // and given a content URI.
        registerMediaStore();
        // Without the permission and with no rationale due, it is requested straight away.
        pick(activity, 0, 1);
        // Robolectric does not answer permission requests, so after checking request code 2 the
        // test feeds the grant back by hand.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The grant resumes the export. The asset is copied into the public Pictures folder, and
        // an ACTION_ATTACH_DATA intent is wrapped in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Frases para Gente Falsa");
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        // With the permission granted it runs at once, and the name taken gets a number.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pick(activity, 0, 1);
        // This time no permission result is needed, because the chooser starts during the menu
        // click itself.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void theRationaleDialogRequestsThePermissionAndADenialDoesNothing() throws Exception {
        Gallery216281 activity = startGallery();
        // With a rationale due, the activity must first show its explanation and must not request
        // the permission until the positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        pick(activity, 0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Cleared, so that any activity started after this point can only come from the two
        // results fed below.
        shadowOf(activity).clearNextStartedActivities();

        // A denial and an empty result, as Android delivers for an interrupted request, must both
        // leave the export undone.
        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndToldOnce() throws Exception {
        Gallery216281 activity = startGallery();
        registerMediaStore();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric resolves intents against declared activities, so no
        // app takes the chooser and the gallery sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        pick(activity, 2, 1);
        // Cell 2 holds photo_3.png, which must now be the system wallpaper, with no toast shown
        // yet.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(BitmapFactory.decodeStream(app.getAssets().open("Gallery216281/gallery_0/photo_3.png"))));
        assertEquals(0, ShadowToast.shownToastCount());

        // The success toast waits for the wallpaper-changed broadcast. A second broadcast must
        // leave the toast count at one.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareStreamsThePhotoThroughTheAssetProvider() throws Exception {
        Gallery216281 activity = startGallery();
        // Group 3 on cell 1 shares photo_2.jpg as an ACTION_SEND stream.
        pick(activity, 1, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the stream through the content resolver must give back the asset's exact bytes.
        assertArrayEquals(asset("photo_2.jpg"), app.getContentResolver().openInputStream(stream).readAllBytes());

        // A menu item with no position is passed on unhandled.
        RoboMenuItem noPosition = new RoboMenuItem(-1);
        // The id passed to RoboMenuItem is the item id, so an id of -1 with the share group tests
        // the position check on its own.
        noPosition.setGroupId(3);
        assertFalse(activity.onContextItemSelected(noPosition));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Creating the provider under MediaStore's authority registers it with Robolectric's resolver
     * in place of the built-in media provider for this test.
     */
    private static void registerMediaStore() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
    }

    /**
     * The device's part: its media provider, which takes rows by file path from a legacy-storage
     * app, where Robolectric's own refuses them.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are the list index plus one, so the first inserted path gets id 1.
         */
        private final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {BaseColumns._ID});
            // Reads the first selection argument as a file path. A known path yields one _ID row,
            // and an unknown one yields an empty cursor.
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Returns uri/N, where N is the new list size, which matches the id that query
            // reports. A path inserted twice gets a new id here, but query keeps reporting its
            // first id.
            return ContentUris.withAppendedId(uri, paths.size());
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
}
