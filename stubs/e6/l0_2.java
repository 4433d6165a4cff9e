// Stand-in for firebase-messaging's WakeLockHolder (not served): c completes a wakeful intent.
package e6;

import android.content.Intent;

public final class l0_2 {
    public static void c(Intent intent) {
        intent.removeExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent");
    }
}
