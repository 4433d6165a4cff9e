// Stand-in for androidx's CallbackToFutureAdapter (not served): a hands a completer to the resolver and returns its future.
package c4;

public final class b_2 {
    public static s4.a_2 a(a1.j_2 resolver) {
        a1.i_2 completer = new a1.i_2();
        resolver.f(completer);
        return completer;
    }
}
