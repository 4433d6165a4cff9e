package o6;

import io.flutter.plugin.common.MethodChannel;

/** A token task's value (n 2: token, 3: deleteToken) answers the channel's result. */
public final class t_2 {
    private final MethodChannel.Result result;

    public t_2(MethodChannel.Result result, int n) {
        this.result = result;
    }

    public void f(Object value) {
        result.success(value);
    }
}
