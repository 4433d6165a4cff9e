// Stand-in for firebase-messaging's service bind request (not served): b completes when the intent is handled.
package e6;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class n0_2 {
    public final TaskCompletionSource b = new TaskCompletionSource();
}
