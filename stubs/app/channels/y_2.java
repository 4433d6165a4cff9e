// Stand-in for kotlinx-coroutines' future-completion handler (not served): completes the completer when the job ends.
package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class y_2 implements Function1 {
    private final a1.i_2 completer;

    public y_2(int kind, a1.i_2 completer) {
        this.completer = completer;
    }

    @Override
    public Object invoke(Object cause) {
        completer.b(cause);
        return Unit.INSTANCE;
    }
}
