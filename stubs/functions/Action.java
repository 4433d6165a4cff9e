// Stand-in for Kotlin's Function0 (shrunk name): only the member the app calls.
package functions;

public interface Action {
    Object invoke();
}
