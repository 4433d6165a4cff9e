// Stand-in for firebase-messaging's GmsRpc (not served): Z the installations API, o sends the token request again.
package e6;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsApi;

public final class t_2 {
    public final Object Z;

    public t_2(FirebaseInstallationsApi installations) {
        Z = installations;
    }

    public Task o() {
        return Tasks.forResult(null);
    }
}
