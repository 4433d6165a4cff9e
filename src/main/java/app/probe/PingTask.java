/*
 * Times a TCP connect to a host and port on a worker thread. It answers the Flutter result on the
 * main looper with the milliseconds taken, null on failure, or an INVALID_PROBE error.
 */
package app.probe;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

// The ping task: a public host timed by a TCP connect; answers go to the main looper.
public final class PingTask implements Runnable {
    public final String host;
    public final int port;
    public final MethodChannel.Result result;

    public PingTask(Object probeHost, String host, int port, MethodChannel.Result result, int kind) {
        this.host = host;
        this.port = port;
        this.result = result;
    }

    @Override
    public final void run() {
        Handler main = new Handler(Looper.getMainLooper());
        Long ms;
        try {
            InetAddress address = ProbeResolver.resolvePublicAddress(host);
            // The clock starts after resolution, so only the connect is timed.
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                // The connect gives up after 5000 ms; a timeout falls into the generic catch and
                // answers null.
                socket.connect(new InetSocketAddress(address, port), 5000);
                // Integer division truncates, so a 12.9 ms connect is reported as 12.
                ms = (System.nanoTime() - start) / 1000000L;
            }
        } catch (IllegalArgumentException e) {
            // InetSocketAddress also throws this for a port outside 0..65535, so a bad port
            // answers INVALID_PROBE rather than null.
            main.post(() -> result.error("INVALID_PROBE", "", null));
            return;
        } catch (Exception e) {
            ms = null;
        }
        // Copied to an effectively final local so the lambda can capture it.
        Long answer = ms;
        main.post(() -> result.success(answer));
    }
}
