package android.app.wallpaper;

/**
 * Gap in the test host, not in the app: Robolectric 4.18.1's WallpaperManager shadow names this
 * class from Android 16, which the SDK 35 runtime lacks, so WallpaperManager could not even load.
 * This empty class lets it load; nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
