// Stand-in for the host, on the test class path only: Robolectric 4.18.1's WallpaperManager shadow
// names this class, which only Android SDK 36 holds, so it is given empty here for SDK 35.
package android.app.wallpaper;

public class WallpaperDescription {
}
