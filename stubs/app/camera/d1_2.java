// Stand-in for datatransport's Logging (not served): c the tag, b logs an error, a a debug line.
package app.camera;

import android.util.Log;

public final class d1_2 {
    public static String c(String tag) {
        return "TRuntime." + tag;
    }

    public static void b(String tag, String message, Throwable e) {
        Log.e(c(tag), message, e);
    }

    public static void a(String tag, String format, Object arg) {
        Log.d(c(tag), String.format(format, arg));
    }
}
