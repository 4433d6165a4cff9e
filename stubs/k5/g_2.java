// Stand-in for Firebase's FirebaseApp (not served): the application context.
package k5;

import android.content.Context;

public final class g_2 {
    public final Context a;

    public g_2(Context a) {
        this.a = a;
    }

    public void a() {
    }
}
