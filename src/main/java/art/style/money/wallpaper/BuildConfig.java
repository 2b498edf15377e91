package art.style.money.wallpaper;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
