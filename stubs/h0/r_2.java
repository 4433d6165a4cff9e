// Stand-in for CameraX's AeState (not served).
package h0;

public enum r_2 { SEARCHING, CONVERGED }
