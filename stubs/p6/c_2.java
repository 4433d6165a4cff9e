// Stand-in for the mobile-scanner plugin's DetectionSpeed (not served).
package p6;

public enum c_2 { NO_DUPLICATES, NORMAL, UNRESTRICTED }
