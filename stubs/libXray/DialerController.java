// Stand-in for libXray's DialerController (not served): the app's hook that protects the engine's sockets.
package libXray;

public interface DialerController {
    boolean protectFd(long fd);
}
