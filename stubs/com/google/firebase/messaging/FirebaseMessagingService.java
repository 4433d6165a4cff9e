// Stand-in for Firebase Messaging's FirebaseMessagingService (not served): only the members the app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(app.util.RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
