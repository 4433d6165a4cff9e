// Stand-in for Firebase Messaging's AutoInit (not served): the auto-init flag and its (unused) event subscription.
package e6;

import com.google.firebase.messaging.FirebaseMessaging;

public final class p_2 {
    public Object b;
    public Object c;
    public boolean d;
    public final FirebaseMessaging e;

    public p_2(FirebaseMessaging e) {
        this.e = e;
    }

    public void a() {
        d = e.store().getBoolean("auto_init", true);
    }
}
