// Stand-in for the notification compat helper (not served): a channel and a builder on it.
package r3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder builder(Context context, String id) {
        return new Notification.Builder(context, id);
    }
}
