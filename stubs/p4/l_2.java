// Stand-in for Play services' TaskExecutors (not served): a runs on the main thread.
package p4;

public final class l_2 {
    public static final l0.e_2 a = new l0.e_2();
}
