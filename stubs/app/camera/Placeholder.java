// Stand-in for a library's marker element (not served).
package app.camera;

public final class Placeholder {
}
