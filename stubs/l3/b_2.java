// Stand-in for datatransport's SynchronizationGuard.CriticalSection (not served).
package l3;

public interface b_2 {
    Object b();
}
