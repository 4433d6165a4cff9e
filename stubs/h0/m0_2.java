// Stand-in for CameraX's CameraRepository (not served): a lock, b cameras, c releasing, d deinit future, e its completer.
package h0;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class m0_2 {
    public final Object a = new Object();
    public final LinkedHashMap<String, e0_2> b = new LinkedHashMap<>();
    public final HashSet<Object> c = new HashSet<>();
    public s4.a_2 d;
    public CallbackToFutureAdapter.Completer e;
}
