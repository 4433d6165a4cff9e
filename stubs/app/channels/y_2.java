// Stand-in for the completion handler that kotlinx-coroutines-guava's Job.asListenableFuture installs (an internal lambda): completes the completer when the job ends.
package app.channels;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class y_2 implements Function1 {
    private final CallbackToFutureAdapter.Completer completer;

    public y_2(int kind, CallbackToFutureAdapter.Completer completer) {
        this.completer = completer;
    }

    @Override
    public Object invoke(Object cause) {
        completer.set(cause);
        return Unit.INSTANCE;
    }
}
