/*
 * Exercises the push channel and the messaging service inside a set-up MainActivity under
 * Robolectric, recording every call the engine makes toward Dart in the dart list. Incoming
 * messages are built as Bundles and handed to a freshly set-up service, and the count of shown
 * notifications tells whether each was posted or dropped by the id, kind, scope, permission and
 * duplicate checks. Tests that expect a notification call ready() first, since it grants the
 * permission and enables admin pushes for scope s. Each channel call returns a Rec holding its
 * answer as a string, and await polls for answers that come after the call returns.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.util.RemoteMessage;
import com.lanleria.client.MainActivity;
import com.lanleria.client.push.PronetMessagingService;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String PUSH = "pronet/push";
    static final String PERM = "android.permission.POST_NOTIFICATIONS";

    /**
     * Keeps the last answer as one string: err: plus code and message, none for not implemented,
     * or ok: plus the value's string form, so ok:null means success with a null value.
     */
    static final class Rec implements MethodChannel.Result {
        String got;

        public void error(String code, String message, Object details) {
            got = "err:" + code + ":" + message;
        }

        public void notImplemented() {
            got = "none";
        }

        public void success(Object value) {
            got = "ok:" + value;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = app.getSystemService(NotificationManager.class);
    /**
     * Filled by the dartSide hook with channel, method and arguments joined by spaces, in call
     * order.
     */
    final List<String> dart = new ArrayList<>();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.engine.dartSide = (channel, method, args, result) -> dart.add(channel + " " + method + " " + args);
    }

    /**
     * Runs every task already queued on the main looper without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dispatches straight to the handler registered for the channel, so an unknown channel name
     * throws on the null lookup; idling afterwards lets answers posted to the looper reach the
     * Rec.
     */
    Rec call(String channel, String method, Object args) {
        Rec r = new Rec();
        activity.engine.methodHandlers.get(channel).onMethodCall(new MethodCall(method, args), r);
        idle();
        return r;
    }

    /**
     * Polls up to 500 times with a 10 ms sleep and a looper idle, about 5 s in all, and returns
     * null if nothing answered in that time.
     */
    String await(Rec r) throws InterruptedException {
        for (int i = 0; r.got == null && i < 500; i++) {
            Thread.sleep(10);
            idle();
        }
        return r.got;
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the push code keeps enabled, admin_enabled, needs_sync and
        // delivery_scope in this file.
        return app.getSharedPreferences("pronet_push", 0);
    }

    void ready() {
        shadowOf(app).grantPermissions(PERM);
        // Only admin is switched on and the scope is s, which the scope and kind tests below rely
        // on.
        call(PUSH, "setPreferences", Map.of("enabled", true, "admin", true, "delivery_scope", "s"));
    }

    int push(String id, String kind, String scope, String... more) {
        Bundle b = new Bundle();
        b.putString("notification_id", id);
        b.putString("kind", kind);
        b.putString("delivery_scope", scope);
        // more must hold an even count of strings, each key followed by its value.
        for (int i = 0; i < more.length; i += 2) {
            b.putString(more[i], more[i + 1]);
        }
        // Every message gets a newly set-up service, and the return value counts all notifications
        // now shown, not only this one.
        Robolectric.setupService(PronetMessagingService.class).onMessageReceived(new RemoteMessage(b));
        return shadowOf(nm).size();
    }

    @Test
    public void pushPostsCappedNotificationOnItsKindChannelOnce() {
        ready();
        // A 100-character title is cut to 80 and a 300-character body read from
        // gcm.notification.body to 240; the notification is posted with tag 42 and id 0 on the
        // admin channel.
        assertEquals(1, push("42", "admin", "s", "title", "T".repeat(100), "gcm.notification.body", "B".repeat(300)));
        Notification n = shadowOf(nm).getNotification("42", 0);
        assertEquals("pronet_admin", n.getChannelId());
        assertEquals("T".repeat(80), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("B".repeat(240), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Even after the shown notification is cancelled, the same id posts nothing, so a repeated
        // id is dropped whether or not it is still on screen.
        nm.cancelAll();
        assertEquals(0, push("42", "admin", "s"));
    }

    @Test
    public void pushWithoutTitleOrPayloadSaysPronet() {
        ready();
        push("43", "admin", "s");
        Notification n = shadowOf(nm).getNotification("43", 0);
        // Without a title field the title falls back to the fixed app name.
        assertEquals("Pronet", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void pushDropsBadIds() {
        ready();
        // Summing both counts asserts that id 0 and the leading-zero id 007 are each dropped.
        assertEquals(0, push("0", "admin", "s") + push("007", "admin", "s"));
    }

    @Test
    public void pushDropsUnknownKind() {
        ready();
        assertEquals(0, push("42", "promo", "s"));
    }

    @Test
    public void pushDropsDisabledKind() {
        ready();
        // ready() enabled admin alone, so an update push posts nothing.
        assertEquals(0, push("42", "update", "s"));
    }

    @Test
    public void pushDropsOtherScope() {
        ready();
        // The message scope t differs from the stored s, so it is not posted.
        assertEquals(0, push("42", "admin", "t"));
    }

    @Test
    public void pushDropsWithoutPermission() {
        ready();
        // Permission is withdrawn after setup, so the drop comes from the permission check alone.
        shadowOf(app).denyPermissions(PERM);
        assertEquals(0, push("42", "admin", "s"));
    }

    @Test
    public void newTokenSetsNeedsSyncAndTellsApp() {
        // onNewToken marks the token for sync and, with the activity alive, tells Dart through
        // tokenRefresh with null arguments.
        Robolectric.setupService(PronetMessagingService.class).onNewToken("t1");
        idle();
        assertTrue(prefs().getBoolean("needs_sync", false));
        assertEquals(List.of(PUSH + " tokenRefresh null"), dart);
    }

    @Test
    public void newTokenWithNoAppRunningOnlySetsNeedsSync() {
        // With the activity destroyed first, nothing reaches the Dart side and only the stored
        // needs_sync flag is left for a later sync.
        controller.pause().stop().destroy();
        Robolectric.setupService(PronetMessagingService.class).onNewToken("t1");
        idle();
        assertTrue(prefs().getBoolean("needs_sync", false));
        assertEquals(List.of(), dart);
    }

    @Test
    public void availableNeedsPlayServicesAndStore() {
        // The answer is false until both named packages are installed, then true.
        assertEquals("ok:false", call(PUSH, "available", null).got);
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        assertEquals("ok:true", call(PUSH, "available", null).got);
    }

    @Test
    public void requestPermissionAsksOnceAndAnswersFromResult() {
        assertEquals("ok:false", call(PUSH, "permission", null).got);
        Rec first = call(PUSH, "requestPermission", null);
        // The first request stays pending under request code 20413, and a second one is refused
        // with BUSY until the result comes back.
        assertEquals(20413, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("err:BUSY:Permission request pending", call(PUSH, "requestPermission", null).got);
        activity.onRequestPermissionsResult(20413, new String[]{PERM}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("ok:true", first.got);
        Rec second = call(PUSH, "requestPermission", null);
        // Empty permission and result arrays, as when the request is interrupted, answer the
        // waiting call false.
        activity.onRequestPermissionsResult(20413, new String[0], new int[0]);
        assertEquals("ok:false", second.got);
    }

    @Test
    public void tokenStaysUntilDeleted() throws Exception {
        String token = await(call(PUSH, "token", null));
        // A length above 10 leaves at least eight characters after ok:; the same token comes back
        // on the next call and a different one after deleteToken.
        assertTrue(token, token.length() > 10 && token.startsWith("ok:"));
        assertEquals(token, await(call(PUSH, "token", null)));
        assertEquals("ok:null", await(call(PUSH, "deleteToken", null)));
        assertNotEquals(token, await(call(PUSH, "token", null)));
    }

    @Test
    public void setPreferencesStoresAndDisablingCancelsShown() {
        ready();
        push("42", "admin", "s");
        // The messaging library keeps its auto_init flag in its own preferences file; enabling
        // push turns it on and disabling turns it off.
        SharedPreferences fcm = app.getSharedPreferences("com.google.firebase.messaging", 0);
        assertTrue(prefs().getBoolean("admin_enabled", false) && fcm.getBoolean("auto_init", false));
        call(PUSH, "setPreferences", Map.of("enabled", false));
        // Disabling push cancels the notification that was already shown.
        assertEquals(0, shadowOf(nm).size());
        // Reading with a default of true proves enabled and needs_sync were both written as false
        // rather than left absent.
        assertFalse(prefs().getBoolean("enabled", true) || prefs().getBoolean("needs_sync", true));
        // The stored delivery scope is blanked to an empty string, not removed.
        assertEquals("", prefs().getString("delivery_scope", null));
        assertFalse(fcm.getBoolean("auto_init", true));
    }

    @Test
    public void tapReachesDartAndIsTakenOnce() {
        ready();
        push("42", "admin", "s");
        // The notification's content intent is delivered to the activity as a new intent, as a tap
        // would deliver it.
        controller.newIntent(shadowOf(shadowOf(nm).getNotification("42", 0).contentIntent).getSavedIntent());
        assertEquals(List.of(PUSH + " tap {id=42, kind=admin}"), dart);
        // takeTap hands the tap out once; the next call finds nothing and answers null.
        assertEquals("ok:{id=42, kind=admin}", call(PUSH, "takeTap", null).got);
        assertEquals("ok:null", call(PUSH, "takeTap", null).got);
    }

    @Test
    public void acknowledgeClearsOnlyMatchingData() {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pronet://a")));
        // acknowledge clears the intent data only when its argument equals the current data
        // string; a mismatch still answers success with null and leaves the data in place.
        assertEquals("ok:null", call("pronet/deeplink", "acknowledge", "pronet://b").got);
        assertEquals("pronet://a", activity.getIntent().getDataString());
        call("pronet/deeplink", "acknowledge", "pronet://a");
        assertNull(activity.getIntent().getData());
        // The deeplink channel has no open method, so the call is answered not implemented.
        assertEquals("none", call("pronet/deeplink", "open", null).got);
    }
}
