package unnamed;

import android.os.Environment;
import android.os.StatFs;

/**
 * External storage (SD card) state.
 */
public class hy {

    /** Whether external storage is mounted. */
    public static boolean a() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Available bytes on external storage. */
    @SuppressWarnings("deprecation")
    public static long b() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Cast before multiplying: 1,000,000 blocks of 4096 bytes is 4,096,000,000, past int's
        // range.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
