// Stand-in for firebase-messaging's GmsRpc (not served): Z the installations API, o sends the token request again.
package e6;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class t_2 {
    public final Object Z;

    public t_2(z5.e_2 installations) {
        Z = installations;
    }

    public Task o() {
        return Tasks.forResult(null);
    }
}
