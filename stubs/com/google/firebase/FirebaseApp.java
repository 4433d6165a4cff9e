// Stand-in for Firebase's FirebaseApp (not served): the application context; a() stands for its
// internal not-deleted check and does nothing here.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private final Context applicationContext;

    public FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void a() {
    }
}
