// Stand-in for Firebase Messaging's NotificationParams (not served): reads the bundle's "gcm.notification." keys.
package b0;

import android.os.Bundle;

public final class NotificationPayloadReader {
    private static final String PREFIX = "gcm.notification.";
    private final Bundle bundle;

    public NotificationPayloadReader(Bundle bundle) {
        this.bundle = bundle;
    }

    public static boolean hasPayload(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith(PREFIX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This stub reads only gcm.notification. keys, while Firebase also reads gcm.n. keys.
     */
    public String get(String key) {
        return bundle.getString(PREFIX + key);
    }
}
