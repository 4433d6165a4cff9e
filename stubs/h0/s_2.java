// Stand-in for CameraX's AfState (not served).
package h0;

public enum s_2 { INACTIVE, PASSIVE_FOCUSED, LOCKED_FOCUSED }
