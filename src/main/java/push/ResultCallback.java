package push;

import com.google.android.gms.tasks.OnFailureListener;

import io.flutter.plugin.common.MethodChannel;

/** A failed token task (n 0: token, 1: deleteToken) answers the channel's result with an error carrying the exception's message. */
public final class ResultCallback implements OnFailureListener {
    private final MethodChannel.Result result;
    private final int n;

    public ResultCallback(MethodChannel.Result result, int n) {
        this.result = result;
        this.n = n;
    }

    @Override
    public void onFailure(Exception exc) {
        result.error(n == 0 ? "TOKEN_FAILED" : "DELETE_TOKEN_FAILED", exc.getMessage(), null);
    }
}
