/*
 * Stand-in for a framework class of later Android versions that Robolectric's SDK 35 jar lacks
 * while its WallpaperManager support refers to it; without it, WallpaperManager can't load in tests.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
