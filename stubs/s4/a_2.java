// Stand-in for Guava's ListenableFuture (not served): a adds a listener run on the executor once done.
package s4;

import java.util.concurrent.Executor;

public interface a_2 {
    void a(Runnable listener, Executor executor);
}
