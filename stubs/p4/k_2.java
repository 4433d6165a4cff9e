// Stand-in for Play services' TaskCompletionSource (not served): a is its task.
package p4;

public final class k_2 {
    public final q_2 a = new q_2();

    public boolean d(Object value) {
        return a.k(value, null);
    }

    public boolean c(Exception e) {
        return a.k(null, e);
    }
}
