// Stand-in for datatransport's WorkInitializer (not served): Y the event store, Z the work scheduler.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public final class WorkInitializer {
    public final k3.f Y;
    public final a0.i_2 Z;

    public WorkInitializer(k3.f store, a0.i_2 scheduler) {
        Y = store;
        Z = scheduler;
    }
}
