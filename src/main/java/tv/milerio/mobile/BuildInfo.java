/*
 * Compile-time constants for this release build: a false debug flag, the application id, the
 * distribution channel, version code 2 and an empty suffix.
 */
package tv.milerio.mobile;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "tv.milerio.mobile";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "Wandoujia";
    public static final int VERSION_CODE = 2;
    public static final String SUFFIX = "";
    
}
