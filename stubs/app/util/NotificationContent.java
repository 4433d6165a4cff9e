// Stand-in for Firebase Messaging's RemoteMessage.Notification (not served): title and body of the notification payload.
package app.util;

public final class NotificationContent {
    public final String title;
    public final String body;

    public NotificationContent(b0.NotificationPayloadReader reader) {
        title = reader.get("title");
        body = reader.get("body");
    }
}
