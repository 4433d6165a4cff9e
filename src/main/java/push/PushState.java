package push;

import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanleria.client.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** The push channel's state: the activity, the channel to the Dart side, a waiting permission request and the last tap. */
public final class PushState {
    public final MainActivity activity;
    public final MethodChannel dispatcher;
    public MethodChannel.Result pendingPermissionResult;
    public Map<String, String> pendingTap;

    public PushState(MainActivity activity, MethodChannel dispatcher) {
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    public boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
        }
        return activity.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
