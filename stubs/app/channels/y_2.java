// Stand-in for kotlinx-coroutines' future-completion handler (not served): completes the completer when the job ends.
package app.channels;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class y_2 implements b8.l_2 {
    private final CallbackToFutureAdapter.Completer completer;

    public y_2(int kind, CallbackToFutureAdapter.Completer completer) {
        this.completer = completer;
    }

    @Override
    public Object f(Object cause) {
        completer.set(cause);
        return o7.n_2.a;
    }
}
