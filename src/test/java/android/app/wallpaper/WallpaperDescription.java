package android.app.wallpaper;

/**
 * Mends the test host, not the app: Robolectric 4.18.1's wallpaper shadow names this class, which
 * SDK 35 lacks, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
