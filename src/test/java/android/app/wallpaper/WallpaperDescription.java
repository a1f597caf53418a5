package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its
 * signatures, and SDK 35 lacks it, so WallpaperManager would not load without it.
 */
public final class WallpaperDescription {
}
