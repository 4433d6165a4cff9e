// Stand-in for CameraX's Logger (not served): f tells whether errors are logged.
package i4;

import android.util.Log;

public final class e0_2 {
    public static boolean f() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
