// Stand-in for Play services' Task (not served): only the members the app calls.
package p4;

import java.util.concurrent.Executor;

public interface j_2 {
    boolean i();

    Exception f();

    j_2 d(Executor executor, g_2 listener);

    j_2 c(Executor executor, e_2 listener);

    j_2 a(Executor executor, c_2 listener);
}
