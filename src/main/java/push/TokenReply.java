package push;

import io.flutter.plugin.common.MethodChannel;

/** A token task's value (n 2: token, 3: deleteToken) answers the channel's result. */
public final class TokenReply {
    private final MethodChannel.Result result;

    public TokenReply(MethodChannel.Result result, int n) {
        this.result = result;
    }

    public void answer(Object value) {
        result.success(value);
    }
}
