package symelor.eddywally41;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
