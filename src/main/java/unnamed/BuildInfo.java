package unnamed;

import android.content.pm.PackageManager;

/**
 * The installed app's build.
 */
public class BuildInfo {

    /** The installed app's versionCode, or -1 when the package can't be read. */
    @SuppressWarnings("deprecation")
    public static int getBuildNumber() {
        try {
            // Needs hv.a set first. While it is null this throws NullPointerException, which is
            // not caught.
            return hv.a.getPackageManager().getPackageInfo(hv.a.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
