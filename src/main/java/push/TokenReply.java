package push;

/** A token task's value (n 2: token, 3: deleteToken) answers the channel's result. */
public final class TokenReply {
    private final c7.q_2 result;

    public TokenReply(c7.q_2 result, int n) {
        this.result = result;
    }

    public void answer(Object value) {
        result.d(value);
    }
}
