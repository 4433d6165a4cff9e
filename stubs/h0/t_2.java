// Stand-in for CameraX's AwbState (not served).
package h0;

public enum t_2 { METERING, CONVERGED }
