// Stand-in for the libXray engine (not served): converts vless links, keeps a run state, pings through HTTP proxies.
package libXray;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LibXray {
    static volatile boolean running;

    public static String invoke(String json) {
        JSONObject data = new JSONObject();
        try {
            JSONObject request = new JSONObject(json);
            JSONObject payload = request.getJSONObject("payload");
            switch (request.getString("method")) {
                case "convertShareLinksToXrayJson":
                    data.put("outbounds", new JSONArray().put(outbound(payload.getString("text"))));
                    break;
                case "runXray":
                    new JSONObject(payload.getString("xrayJson")).getJSONArray("outbounds");
                    // The real engine starts Xray from this config, but this stub only checks that
                    // it parses with an outbounds array and sets a flag.
                    running = true;
                    break;
                case "getXrayState":
                    data.put("running", running);
                    break;
                case "stopXray":
                    running = false;
                    break;
                case "pingBatch":
                    JSONArray configs = payload.getJSONArray("configs"), results = new JSONArray();
                    for (int i = 0; i < configs.length(); i++) {
                        results.put(ping(configs.getJSONObject(i).getString("xrayJson"), payload.getString("url"), payload.getInt("timeout") * 1000));
                    }
                    data.put("results", results);
                    break;
                default:
                    throw new IllegalArgumentException("unknown method");
            }
            return new JSONObject().put("success", true).put("data", data).toString();
        } catch (Exception e) {
            return "{\"success\":false,\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
    }

    static JSONObject outbound(String link) throws Exception {
        URI uri = new URI(link);
        // libXray converts several share-link schemes, but this stub takes only vless links and
        // reads just type, security, sni and encryption.
        if (!"vless".equals(uri.getScheme()) || uri.getHost() == null || uri.getPort() < 1 || uri.getUserInfo() == null) {
            throw new IllegalArgumentException("invalid vless link");
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject stream = new JSONObject().put("network", query.getOrDefault("type", "tcp"))
                .put("security", query.getOrDefault("security", "none"));
        if (query.containsKey("sni")) {
            stream.put("tlsSettings", new JSONObject().put("serverName", query.get("sni")));
        }
        JSONObject user = new JSONObject().put("id", uri.getUserInfo()).put("encryption", query.getOrDefault("encryption", "none"));
        JSONObject server = new JSONObject().put("address", uri.getHost()).put("port", uri.getPort()).put("users", new JSONArray().put(user));
        return new JSONObject().put("protocol", "vless").put("settings", new JSONObject().put("vnext", new JSONArray().put(server)))
                .put("streamSettings", stream);
    }

    static JSONObject ping(String xrayJson, String url, int timeoutMs) throws Exception {
        try {
            JSONArray outbounds = new JSONObject(xrayJson).getJSONArray("outbounds");
            for (int i = 0; i < outbounds.length(); i++) {
                JSONObject outbound = outbounds.getJSONObject(i);
                if (!"proxy".equals(outbound.optString("tag"))) {
                    continue;
                }
                JSONObject server = outbound.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
                long start = System.nanoTime();
                // Rather than sending the request through a running Xray outbound, this stub opens
                // a direct TCP socket to the proxy-tagged server and speaks plain HTTP to it.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(server.getString("address"), server.getInt("port")), timeoutMs);
                    socket.setSoTimeout(timeoutMs);
                    OutputStream out = socket.getOutputStream();
                    out.write(("GET " + url + " HTTP/1.1\r\nHost: " + new URI(url).getHost() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    InputStream in = socket.getInputStream();
                    String response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    int split = response.indexOf("\r\n\r\n");
                    if (response.matches("(?s)HTTP/1\\.[01] 200 .*") && split >= 0) {
                        return new JSONObject().put("success", true).put("delay", (System.nanoTime() - start) / 1000000L)
                                .put("locationJson", response.substring(split + 4));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return new JSONObject().put("success", false).put("delay", -1);
    }

    /**
     * These bodies are empty here, so the DNS server and controllers that the library applies are
     * ignored.
     */
    public static void setDNS(DialerController controller, String server) {
    }

    public static void resetDNS() {
    }

    public static void registerDialerController(DialerController controller) {
    }

    public static void registerListenerController(DialerController controller) {
    }
}
