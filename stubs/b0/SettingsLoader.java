// Stand-in for CameraX's quirk-settings loader (not served): f stops it.
package b0;

public interface SettingsLoader {
    void f();
}
