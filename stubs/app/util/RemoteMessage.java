// Stand-in for Firebase Messaging's RemoteMessage (not served): the raw bundle, its data and the cached notification.
package app.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    public final Bundle rawBundle;
    public NotificationContent notificationContent;
    private Map<String, String> data;

    public RemoteMessage(Bundle rawBundle) {
        this.rawBundle = rawBundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : rawBundle.keySet()) {
                Object value = rawBundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }
}
