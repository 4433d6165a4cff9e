package r3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

// The VPN status notification channel.
public final class d_2 {
    public static NotificationChannel d() {
        return new NotificationChannel("pronet_vpn", "PRONET", NotificationManager.IMPORTANCE_LOW);
    }

    public static void s(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }

    public static Notification.Builder c(Context context) {
        return new Notification.Builder(context, "pronet_vpn");
    }
}
