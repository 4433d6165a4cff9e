package o6;

/** A token task's value (n 2: token, 3: deleteToken) answers the channel's result. */
public final class t_2 {
    private final c7.q_2 result;

    public t_2(c7.q_2 result, int n) {
        this.result = result;
    }

    public void f(Object value) {
        result.d(value);
    }
}
