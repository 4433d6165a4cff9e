// Stand-in for Kotlin's Function0 (shrunk name): only the member the app calls.
package b8;

public interface a_2 {
    Object a();
}
