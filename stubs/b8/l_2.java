// Stand-in for Kotlin's Function1 (shrunk name): only the member the app calls.
package b8;

public interface l_2 {
    Object f(Object arg);
}
