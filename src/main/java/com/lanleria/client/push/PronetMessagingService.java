/*
 * Turns push data messages into system notifications after a chain of checks. A message needs a
 * well-formed id and a known kind, the master switch and that kind's switch must both be on, and
 * its delivery scope must match the stored one. Its id must also be absent from the seen list, and
 * the app must be allowed to post notifications. A tap on the notification reopens MainActivity,
 * where onNewIntent handles it. After posting, the id is added to a list in preferences that keeps
 * the 100 most recent. A new token only sets a sync flag and posts a notifier to the main thread.
 */
package com.lanleria.client.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import b0.NotificationPayloadReader;

import com.lanleria.client.MainActivity;
import com.lanleria.client.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import app.util.NotificationContent;
import app.util.RemoteMessage;

import push.TokenRefreshNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import r3.NotificationHelper;

public final class PronetMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Kept for the title and body fallback below.
        Bundle bundle = message.rawBundle;
        String id = message.getData().get("notification_id");
        // A message missing its id or its kind is dropped without any trace.
        if (id == null) return;
        String kind = message.getData().get("kind");
        if (kind == null) return;
        // A positive decimal with no leading zero and 1 to 19 digits, e.g. "42" passes while "0"
        // and "042" fail.
        Pattern idPattern = Pattern.compile("[1-9][0-9]{0,18}");
        boolean validId = idPattern.matcher(id).matches();
        boolean validKind = SetsKt.setOf(new String[]{"account", "admin", "update"}).contains(kind);
        if (validId && validKind) {
            android.content.SharedPreferences prefs = getSharedPreferences("pronet_push", MODE_PRIVATE);
            // Master switch; the kind's own switch must also be on.
            boolean enabled = prefs.getBoolean("enabled", false);
            boolean specific = true;
            switch (kind) {
                case "account":
                    // Account alerts follow the master switch when no account_enabled key is
                    // stored; admin and update alerts default to off.
                    specific = prefs.getBoolean("account_enabled", prefs.getBoolean("enabled", false));
                    break;
                case "admin":
                    specific = prefs.getBoolean("admin_enabled", false);
                    break;
                case "update":
                    specific = prefs.getBoolean("update_enabled", false);
                    break;
                default:
                    specific = false;
            }
            if (!(enabled && specific)) return;

            String scope = prefs.getString("delivery_scope", "");
            if (scope == null) {
                scope = "";
            }
            String incomingScope = message.getData().get("delivery_scope");
            boolean scopeOk;
            // An empty stored scope accepts only messages with no or empty scope; a set scope
            // needs an exact match, e.g. stored "beta" rejects a message without a scope.
            if (scope.length() == 0) {
                scopeOk = incomingScope == null || incomingScope.length() == 0;
            } else {
                scopeOk = scope.equals(incomingScope);
            }
            if (!scopeOk) return;

            String raw = prefs.getString("seen_ids", "");
            List<String> seen = new ArrayList<>();
            // Empty pieces are skipped, e.g. "" gives an empty list and "5,,7" gives [5, 7].
            for (String token : StringsKt.split(raw, new String[]{","}, false, 0)) {
                if (token.length() > 0) {
                    seen.add(token);
                }
            }
            // An id already seen ends here with no notification and no change to the list.
            if (seen.contains(id)) return;
            // From API 33 posting needs the POST_NOTIFICATIONS runtime permission; older versions
            // need no runtime grant.
            if (Build.VERSION.SDK_INT < 33 || checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                NotificationManager manager = getSystemService(NotificationManager.class);
                // When notifications are turned off, nothing is posted and the id is not recorded,
                // so a later copy can still show.
                if (manager.areNotificationsEnabled()) {
                    // One channel per kind, e.g. "pronet_admin".
                    String channel = "pronet_" + kind;
                    if (Build.VERSION.SDK_INT >= 26) {
                        // The channel gets one of three fixed names by kind, with the account name
                        // used for any kind that is neither admin nor update.
                        manager.createNotificationChannel(NotificationHelper.createChannel(channel, kind.equals("admin")
                                ? "\u067e\u06cc\u0627\u0645\u200c\u0647\u0627\u06cc \u067e\u0631\u0648\u0646\u062a"
                                : (kind.equals("update")
                                ? "\u0646\u0633\u062e\u0647\u200c\u0647\u0627\u06cc \u062c\u062f\u06cc\u062f \u067e\u0631\u0648\u0646\u062a"
                                : "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u062d\u0633\u0627\u0628")));
                    }
                    Intent launch = new Intent(this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP hands the tap to an existing MainActivity through
                    // onNewIntent rather than a new instance.
                    launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    launch.putExtra("pronet_push_id", id);
                    launch.putExtra("pronet_push_kind", kind);
                    // A request code from the id keeps the PendingIntents of different ids apart,
                    // and UPDATE_CURRENT refreshes the extras of an existing one.
                    PendingIntent route = PendingIntent.getActivity(this, id.hashCode(), launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // A title in the data wins; otherwise the notification payload is parsed once
                    // and cached on the message, and "Pronet" is the last resort.
                    String title = message.getData().get("title");
                    if (title == null) {
                        if (message.notificationContent == null && NotificationPayloadReader.hasPayload(bundle)) {
                            message.notificationContent = new NotificationContent(new NotificationPayloadReader(bundle));
                        }
                        NotificationContent content = message.notificationContent;
                        title = content != null ? (String) content.title : null;
                        if (title == null) {
                            title = "Pronet";
                        }
                    }
                    // Titles are cut to 80 characters and bodies to 240.
                    title = StringsKt.take(title, 80);
                    String body = message.getData().get("body");
                    if (body == null) {
                        if (message.notificationContent == null && NotificationPayloadReader.hasPayload(bundle)) {
                            message.notificationContent = new NotificationContent(new NotificationPayloadReader(bundle));
                        }
                        NotificationContent content = message.notificationContent;
                        body = content != null ? (String) content.body : null;
                        if (body == null) {
                            body = "";
                        }
                    }
                    body = StringsKt.take(body, 240);
                    Notification.Builder notification = Build.VERSION.SDK_INT >= 26 ? NotificationHelper.builder(this, channel) : new Notification.Builder(this);
                    // The id is the tag, so a later notification with the same id replaces this
                    // one.
                    manager.notify(id, 0, notification
                            .setSmallIcon(R.drawable.ic_vpn_status)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setStyle(new Notification.BigTextStyle().bigText(body))
                            .setContentIntent(route)
                            .setOnlyAlertOnce(true)
                            .setAutoCancel(true)
                            .build());

                    android.content.SharedPreferences.Editor editor = prefs.edit();
                    // Removing and then appending leaves a single copy of the id at the end, so
                    // the list runs from oldest to newest.
                    seen.removeIf((item) -> Intrinsics.areEqual(item, id));
                    seen = CollectionsKt.plus(seen, id);
                    // Keep only the 100 most recent ids.
                    int size = seen.size();
                    List<String> recent;
                    // E.g. 101 ids keep indices 1 through 100, dropping the oldest.
                    if (100 >= size) {
                        recent = CollectionsKt.toList(seen);
                    } else {
                        recent = new ArrayList<>(100);
                        for (int i = size - 100; i < size; i++) {
                            recent.add(seen.get(i));
                        }
                    }
                    // A limit of -1 joins every id, and commit writes before the method returns.
                    editor.putString("seen_ids", CollectionsKt.joinToString(recent, ",", "", "", -1, "...", null)).commit();
                }
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        // Throws NullPointerException for a null token.
        token.getClass();
        SharedPreferences prefs = getSharedPreferences("pronet_push", MODE_PRIVATE);
        // Only the flag is stored, not the token itself.
        prefs.edit().putBoolean("needs_sync", true).apply();
        new Handler(Looper.getMainLooper()).post(new TokenRefreshNotifier(6));
    }
}
