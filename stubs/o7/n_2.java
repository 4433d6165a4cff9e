// Stand-in for Kotlin's Unit (shrunk name).
package o7;

public final class n_2 {
    public static final n_2 a = new n_2();
}
