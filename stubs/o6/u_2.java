// Stand-in for the mobile-scanner plugin's method handler (not served): g0 its scanner.
package o6;

public final class u_2 {
    public final p_2 g0;

    public u_2(p_2 scanner) {
        g0 = scanner;
    }
}
