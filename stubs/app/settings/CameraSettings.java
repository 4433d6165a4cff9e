// Stand-in for the camera plugin's settings (not served): mode 1 mirrors the front lens.
package app.settings;

public final class CameraSettings {
    public final int mode;

    public CameraSettings(int mode) {
        this.mode = mode;
    }
}
