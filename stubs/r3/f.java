// Stand-in for Play services' GooglePlayServicesUtilLight (not served): the client's version code.
package r3;

public final class f {
    public static final int a = 12451000;
}
