// Stand-in for firebase-messaging's service bind request (not served): b completes when the intent is handled.
package e6;

public final class n0_2 {
    public final p4.k_2 b = new p4.k_2();
}
