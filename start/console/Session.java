package console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One console session in the Robolectric host. Lines:
 * <pre>
 * CHANNEL METHOD [json]     deeplink, tunnel or push: calls the method as the Dart side does
 * status listen|cancel      subscribes to / cancels the status event stream
 * push {data}               delivers a push message with that data
 * token NEW                 the messaging service gets a new token
 * consent ask|yes|no        the next start asks for VPN consent / answers the dialog
 * permission yes|no|set     answers the notification permission dialog (set: grant without a dialog)
 * tap [action]              taps the last posted notification (action: presses its first action)
 * network add NAME wifi|cell|vpn | lose NAME | block NAME true|false | link NAME ADDR/LEN DNS
 * revoke                    the system revokes the VPN (another VPN app took over)
 * restart [ACTION]          the system restarts the VPN service (null intent, or with ACTION)
 * wait MS                   lets the device run for MS milliseconds
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public final class Session {
    @Test
    public void run() throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Device device = new Device(out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+", 3);
            String rest = line.substring(words[0].length()).trim();
            try {
                switch (words[0]) {
                    case "deeplink":
                    case "tunnel":
                    case "push":
                        if (words[0].equals("push") && rest.startsWith("{")) {
                            device.push((Map<String, Object>) Device.parse(rest));
                        } else {
                            device.call(words[0], words[1], words.length > 2 ? Device.parse(words[2]) : null);
                        }
                        break;
                    case "status":
                        device.listen(words[1].equals("listen"));
                        break;
                    case "token":
                        device.pushService().onNewToken(words[1]);
                        break;
                    case "consent":
                        device.consent(words[1]);
                        break;
                    case "permission":
                        device.permission(words[1]);
                        break;
                    case "tap":
                        device.tap(words.length > 1 && words[1].equals("action"));
                        break;
                    case "network":
                        String[] args = rest.split("\\s+");
                        switch (args[0]) {
                            case "add":
                                device.addNetwork(args[1], args[2]);
                                break;
                            case "lose":
                                device.loseNetwork(args[1]);
                                break;
                            case "block":
                                device.block(args[1], Boolean.parseBoolean(args[2]));
                                break;
                            default:
                                device.link(args[1], args[2], args[3]);
                        }
                        break;
                    case "revoke":
                        ((android.net.VpnService) device.services.get(com.lanleria.client.vpn.PronetVpnService.class).get()).onRevoke();
                        break;
                    case "restart":
                        device.restartVpn(words.length > 1 ? words[1] : null);
                        break;
                    case "wait":
                        device.settle(Long.parseLong(words[1]));
                        break;
                    default:
                        out.println("unknown line: " + line);
                }
            } catch (Exception e) {
                out.println("failed: " + e);
            }
            device.settle(200);
        }
        device.settle(200);
    }
}
