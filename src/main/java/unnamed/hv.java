package unnamed;

import android.content.Context;

/**
 * Holds the running app's Context, handed in by the app's start (com.tencent.pb.PbApplication).
 */
public class hv {

    /**
     * Null until PbApplication.onCreate runs, and nothing here checks for that.
     */
    public static Context a;
}
