// Stand-in for androidx's CallbackToFutureAdapter.Resolver (not served).
package a1;

public interface j_2 {
    Object f(i_2 completer);
}
