package app.vpn.resume;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

// Puts the VPN service in the foreground as a system-exempted service (API 34+).
public final class VpnForeground {
    public static void startSystemExempted(Service service, Notification notification) {
        service.startForeground(41, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
    }
}
