package push;

import com.google.android.gms.tasks.OnFailureListener;

/** A failed token task (n 0: token, 1: deleteToken) answers the channel's result with an error carrying the exception's message. */
public final class ResultCallback implements OnFailureListener {
    private final c7.q_2 result;
    private final int n;

    public ResultCallback(c7.q_2 result, int n) {
        this.result = result;
        this.n = n;
    }

    @Override
    public void onFailure(Exception exc) {
        result.a(n == 0 ? "TOKEN_FAILED" : "DELETE_TOKEN_FAILED", exc.getMessage(), null);
    }
}
