package com.tencent.pb.common.util;

/**
 * Logging for the app's common code: joins whatever the callers pass (a Throwable as its stack
 * trace) and hands the text to android.util.Log at the given level.
 */
public final class Log {

    /**
     * Only static methods are offered, so no instances are made.
     */
    private Log() {
    }

    public static void v(String tag, Object... msgs) {
        android.util.Log.v(tag, join(msgs));
    }

    public static void d(String tag, Object... msgs) {
        android.util.Log.d(tag, join(msgs));
    }

    public static void w(String tag, Object... msgs) {
        android.util.Log.w(tag, join(msgs));
    }

    /**
     * Pieces are joined with no separator. A null array gives an empty string, and a null piece
     * appends as "null".
     */
    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (msg instanceof Throwable) {
                    sb.append(android.util.Log.getStackTraceString((Throwable) msg));
                } else {
                    sb.append(msg);
                }
            }
        }
        return sb.toString();
    }
}
