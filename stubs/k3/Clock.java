// Stand-in for datatransport's Clock (not served): g the current time in ms.
package k3;

public interface Clock {
    long g();
}
