// Stand-in for datatransport's SynchronizationGuard (not served): only its CriticalSection.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
