// Stand-in for Kotlin's Function1 (shrunk name): only the member the app calls.
package functions;

public interface Function {
    Object invoke(Object arg);
}
