// Stand-in for datatransport's Uploader (not served): e its event store.
package j3;

public final class j_2 {
    public final Object e;

    public j_2(k3.f store) {
        e = store;
    }
}
