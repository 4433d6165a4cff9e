// Stand-in for Play services' GoogleApiAvailability (not served): 0 only when com.google.android.gms is installed.
package r3;

import android.content.Context;
import android.content.pm.PackageManager;

public final class e_2 {
    public static final e_2 e = new e_2();

    public int c(Context context, int minVersion) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
