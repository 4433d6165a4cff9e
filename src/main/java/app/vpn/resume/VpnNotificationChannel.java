/*
 * Builds the VPN status channel and its notification builders under one channel id; create and
 * builder must keep that id in step.
 */
package app.vpn.resume;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

// The VPN status notification channel.
public final class VpnNotificationChannel {
    public static NotificationChannel create() {
        return new NotificationChannel("pronet_vpn", "PRONET", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Sound and vibration must be cleared before the channel is registered, because Android
     * ignores such changes to a channel that already exists.
     */
    public static void silence(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }

    public static Notification.Builder builder(Context context) {
        return new Notification.Builder(context, "pronet_vpn");
    }
}
