// Stand-in for Flutter's MethodCall (not served): X the method, Y the arguments, B(key) one argument.
package c5;

import java.util.Map;

public final class h0_2 {
    public final Object X;
    public final Object Y;

    public h0_2(String method, Object arguments) {
        this.X = method;
        this.Y = arguments;
    }

    public final Object B(String key) {
        return Y instanceof Map ? ((Map) Y).get(key) : null;
    }
}
