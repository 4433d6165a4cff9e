// Stand-in for the mobile-scanner plugin's NoCamera exception (not served).
package o6;

public final class a0_2 extends Exception {
}
