// Stand-in for datatransport's WorkInitializer (not served): Y the event store, Z the work scheduler.
package e6;

public final class b0_2 {
    public final k3.f Y;
    public final a0.i_2 Z;

    public b0_2(k3.f store, a0.i_2 scheduler) {
        Y = store;
        Z = scheduler;
    }
}
