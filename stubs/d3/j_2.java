// Stand-in for datatransport's TransportContext (not served): a the backend name, b the priority.
package d3;

public final class j_2 {
    public final String a;
    public final int b;

    public j_2(String backendName, int priority) {
        a = backendName;
        b = priority;
    }
}
