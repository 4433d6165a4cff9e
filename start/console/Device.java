/*
 * Simulates an Android device around the app inside Robolectric. The constructor installs the
 * software key store, leaves a single wifi network, registers two probe services for binding, sets
 * up the main activity and swaps the engine's calls to Dart for printed lines. Callers then act
 * through it: call and listen reach the engine's registered method and stream handlers, while
 * consent, permission, tap, push and the network methods play the system's part. Replies, events,
 * notifications and stopped services are reported as text lines through out. settle must follow an
 * action before queued looper work and started services actually run; services holds one live
 * controller per service class.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import app.util.RemoteMessage;

import com.lanleria.client.MainActivity;
import com.lanleria.client.platform_bridge.ProfileProbeService;
import com.lanleria.client.platform_bridge.SecondaryProfileProbeService;
import com.lanleria.client.push.PronetMessagingService;
import com.lanleria.client.vpn.PronetVpnService;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The device around the app under Robolectric: runs MainActivity with its engine, plays the Dart
 * side, runs started and bound services as Android would, and does the system's part (networks,
 * dialogs, notification taps, push delivery). Used by the console and by the tests.
 */
public final class Device {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final Consumer<String> out;
    /**
     * One controller per service class, in insertion order. start and pushService reuse an
     * existing entry, and reapStoppedServices drops entries whose service stopped itself, so the
     * next start builds a fresh instance.
     */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Maps a name to its Network, in insertion order. Its size feeds the fallback id in
     * addNetwork, and lookups by an unknown name give null.
     */
    public final Map<String, Network> networks = new LinkedHashMap<>();
    /**
     * Holds the last printed text for each channel-plus-title key, so showNotifications prints a
     * notification only when it is new or its text changed.
     */
    final Map<String, String> shown = new HashMap<>();
    /**
     * Shared by all services and incremented before each start, so start ids begin at 1 and do not
     * repeat within one Device.
     */
    int startId;

    public Device(Consumer<String> out) {
        this.out = out;
        // The provider is installed before the activity is set up, so key store lookups made
        // during setup find it.
        host.Host.install();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Robolectric's default networks are cleared, so the device begins with exactly the wifi
        // network added next, whose id is TYPE_WIFI.
        shadowOf(cm).clearAllNetworks();
        addNetwork("wifi", "wifi");
        // The probe services are created and registered for bindService before setup, so a bind
        // made during setup gets their binders. They are also kept in services like started ones.
        for (Class<? extends Service> probe : List.of(ProfileProbeService.class, SecondaryProfileProbeService.class)) {
            Intent intent = new Intent(app, probe);
            ServiceController<? extends Service> service = Robolectric.buildService(probe, intent).create();
            services.put(probe, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, probe), service.get().onBind(intent));
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Outgoing calls to Dart become printed "dart" lines. The result argument is ignored, so
        // these calls never get a reply.
        activity.engine.dartSide = (channel, method, arguments, result) -> out.accept("dart " + channel + " " + method + " " + render(arguments));
        // A zero-length settle runs the loop body exactly once, because the do-while checks the
        // end time only after the body.
        settle(0);
    }

    /** Calls a channel's method as the Dart side does; the reply goes to the returned holder. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply(channel + " " + method);
        activity.engine.methodHandlers.get("pronet/" + channel).onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Starts listening to the status event stream; events are printed. */
    public void listen(boolean on) {
        EventChannel.StreamHandler handler = activity.engine.streamHandlers.get("pronet/status");
        if (on) {
            handler.onListen(null, event -> out.accept("event " + render(event)));
        } else {
            handler.onCancel(null);
        }
    }

    /** Runs what the system would run for the given time: the main looper, started services. */
    public void settle(long millis) {
        // The end is measured in wall-clock time. With 0 the body runs once; with 200 the passes
        // repeat, each sleeping 10 ms and moving the looper clock 10 ms, until 200 real
        // milliseconds have passed.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each round idles the looper, delivers at most one queued service start, then idles
            // again, so work posted by that start runs too. Twenty rounds cap one pass; further
            // starts wait for the next pass.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean more = runStartedServices();
                shadowOf(Looper.getMainLooper()).idle();
                if (!more) {
                    break;
                }
            }
            // After the rounds, services that stopped themselves are removed and notification
            // changes are printed, once per pass.
            reapStoppedServices();
            showNotifications();
            if (System.currentTimeMillis() < end) {
                sleep(10);
                // Robolectric's clock moves only when told: it follows real time here.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Takes one pending startService intent and delivers it through start. It returns true
     * whenever an intent was taken, even if its class cannot be loaded, which tells settle to run
     * another round.
     */
    boolean runStartedServices() {
        ShadowApplication shadow = shadowOf(app);
        Intent intent = shadow.getNextStartedService();
        if (intent == null) {
            return false;
        }
        try {
            // The class comes from the intent's component name. A ClassNotFoundException is
            // printed as a "no service" line instead of thrown.
            start((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            out.accept("no service " + intent.getComponent());
        }
        return true;
    }

    /** Delivers a start to a service, creating it first when it isn't running. */
    public Service start(Class<? extends Service> type, Intent intent) {
        // A running controller is reused, so repeated starts reach the same instance. Only the
        // first start builds and creates it, with that first intent.
        ServiceController<? extends Service> service = services.get(type);
        if (service == null) {
            service = Robolectric.buildService(type, intent).create();
            services.put(type, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
        return service.get();
    }

    /** The system restarts the VPN service with a null intent, or for always-on. */
    public void restartVpn(String action) {
        // The old instance is destroyed and removed first. The new one is created with no intent,
        // and onStartCommand is called on it directly, so a null action delivers a null intent and
        // any other action delivers a bare Intent(action) without a component.
        ServiceController<? extends Service> old = services.remove(PronetVpnService.class);
        if (old != null) {
            old.destroy();
        }
        ServiceController<PronetVpnService> service = Robolectric.buildService(PronetVpnService.class, null).create();
        services.put(PronetVpnService.class, service);
        service.get().onStartCommand(action == null ? null : new Intent(action), 0, ++startId);
    }

    void reapStoppedServices() {
        // An explicit iterator lets entries be removed during the walk. Only services whose shadow
        // reports isStoppedBySelf are destroyed and reported.
        Iterator<Map.Entry<Class<?>, ServiceController<? extends Service>>> it = services.entrySet().iterator();
        while (it.hasNext()) {
            ServiceController<? extends Service> service = it.next().getValue();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                it.remove();
                service.destroy();
                out.accept("service stopped " + service.get().getClass().getSimpleName());
            }
        }
    }

    void showNotifications() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Map<String, Notification> now = new LinkedHashMap<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // Notifications with the same channel and title share a key, so only the later one in
            // getAllNotifications order is printed.
            now.put(n.getChannelId() + " " + n.extras.get(Notification.EXTRA_TITLE), n);
        }
        for (Map.Entry<String, Notification> e : now.entrySet()) {
            Notification n = e.getValue();
            // Only the first action's title is shown, in brackets.
            String text = n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT)
                    + (n.actions == null ? "" : " [" + n.actions[0].title + "]");
            // put returns the previous text, so a line prints only when the text is new or
            // different. Keys are never removed, so a notification reposted with unchanged text
            // prints nothing.
            if (!text.equals(shown.put(e.getKey(), text))) {
                out.accept("notification " + n.getChannelId() + " " + text);
            }
        }
    }

    /** The system's VPN consent dialog: "ask" makes the next start ask; yes/no answers it. */
    public void consent(String answer) {
        // A non-null prepare result makes VpnService.prepare report that consent is needed, and
        // TunBuilder.establish then returns null.
        if (answer.equals("ask")) {
            ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
            return;
        }
        // "yes" clears the prepare result so later prepare calls pass. Any other answer counts as
        // no and leaves the prepare result unchanged.
        boolean yes = answer.equals("yes");
        if (yes) {
            ShadowVpnService.setPrepareResult(null);
        }
        // The answer reaches the activity as onActivityResult with request code 7101 and no data.
        activity.onActivityResult(7101, yes ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** The notification permission dialog. */
    public void permission(String answer) {
        // Every answer except "no" grants, so "set" grants as well.
        boolean yes = !answer.equals("no");
        String permission = "android.permission.POST_NOTIFICATIONS";
        if (yes) {
            shadowOf(app).grantPermissions(permission);
        } else {
            shadowOf(app).denyPermissions(permission);
        }
        // "set" changes only the grant; the activity gets no result.
        if (!answer.equals("set")) {
            // The dialog's answer comes back as the system returns it, closing the activity's request.
            String[] names = {permission};
            Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{yes ? 0 : -1});
            shadowOf(activity).receiveResult(app.getPackageManager().buildRequestPermissionsIntent(names), Activity.RESULT_OK, result);
        }
    }

    /** Taps the most recent notification (or presses its first action): its intent is sent. */
    public void tap(boolean action) throws Exception {
        // Picks the last notification in getAllNotifications order. With none posted, get(-1)
        // throws, and Session prints that as a failed line.
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        Notification last = all.get(all.size() - 1);
        if (action) {
            // The first action's PendingIntent is sent, as the system does for a button press.
            last.actions[0].actionIntent.send();
        } else {
            // A body tap reaches the running activity as a new intent through the controller; no
            // new activity is started.
            controller.newIntent(shadowOf(last.contentIntent).getSavedIntent());
        }
    }

    /** Delivers a push message with the given data to the messaging service. */
    public void push(Map<String, Object> data) {
        // Each value is stored as its String.valueOf, so 3 arrives as "3", true as "true" and null
        // as "null".
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            bundle.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        pushService().onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * Created on first use without an intent and kept in services, so push and token lines reach
     * the same instance.
     */
    public PronetMessagingService pushService() {
        ServiceController<? extends Service> service = services.get(PronetMessagingService.class);
        if (service == null) {
            service = Robolectric.buildService(PronetMessagingService.class).create();
            services.put(PronetMessagingService.class, service);
        }
        return (PronetMessagingService) service.get();
    }

    /** Adds a network (kind wifi, cell or vpn) and reports it to the registered callbacks. */
    public Network addNetwork(String name, String kind) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Any kind other than "wifi" or "vpn" counts as cellular.
        int type = kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : kind.equals("vpn") ? ConnectivityManager.TYPE_VPN : ConnectivityManager.TYPE_MOBILE;
        // The active network is the one whose id is its type's number.
        boolean taken = false;
        // taken is set when an existing network already uses the type number as its id. The new
        // one then gets 100 plus the current count; for example, a second wifi after the first
        // gets 100 + 1 = 101.
        for (Network known : networks.values()) {
            taken |= shadowOf(known).getNetId() == type;
        }
        Network network = ShadowNetwork.newInstance(taken ? 100 + networks.size() : type);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).addNetwork(network, info);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // The transport number follows the kind. A vpn network has capability 15 removed, while
        // the other kinds get 15 and 16.
        shadowOf(caps).addTransportType(kind.equals("wifi") ? 1 : kind.equals("vpn") ? 4 : 0);
        shadowOf(caps).addCapability(12);
        if (kind.equals("vpn")) {
            shadowOf(caps).removeCapability(15);
        } else {
            shadowOf(caps).addCapability(15);
            shadowOf(caps).addCapability(16);
        }
        shadowOf(cm).setNetworkCapabilities(network, caps);
        // The newest network's info becomes the active info, whatever its id.
        shadowOf(cm).setActiveNetworkInfo(info);
        networks.put(name, network);
        // The callback list is copied, so a callback that registers or unregisters during delivery
        // does not disturb the loop. Only onCapabilitiesChanged is sent.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onCapabilitiesChanged(network, caps);
        }
        return network;
    }

    /** Gives a network link addresses and DNS servers. */
    public void link(String name, String address, String dns) throws Exception {
        LinkProperties properties = new LinkProperties();
        properties.addLinkAddress(new LinkAddress(address));
        properties.addDnsServer(InetAddress.getByName(dns));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setLinkProperties(networks.get(name), properties);
    }

    /** Loses a network and reports it. */
    public void loseNetwork(String name) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The name is also freed, so a later add can reuse it. Callbacks get onLost with the
        // removed network.
        Network network = networks.remove(name);
        shadowOf(cm).removeNetwork(network);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onLost(network);
        }
    }

    /** Marks a network blocked or not and reports it. */
    public void block(String name, boolean blocked) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Only the callbacks hear of the change; the network's stored capabilities and info stay
        // as they were.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onBlockedStatusChanged(networks.get(name), blocked);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored rather than thrown, so settle carries on.
            Thread.currentThread().interrupt();
        }
    }

    /** Renders a channel value as JSON. */
    public static String render(Object value) {
        // For example, a map {a=1} renders as {"a":1}. When wrap gives null, the text is "null".
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? "null" : wrapped.toString();
    }

    /** JSON arguments as the Flutter codec hands them: maps, lists, strings, numbers. */
    public static Object parse(String json) throws Exception {
        // Wrapping the text in brackets lets a bare scalar parse as well as an object or array:
        // "5" becomes [5], and element 0 is 5.
        return unwrap(new JSONArray("[" + json + "]").get(0));
    }

    /**
     * Recurses through the value, turning objects into LinkedHashMaps that keep the JSON iteration
     * order, arrays into ArrayLists, and JSONObject.NULL into Java null.
     */
    static Object unwrap(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, unwrap(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(unwrap(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** A reply to one call; printed when it comes. */
    public final class Reply implements MethodChannel.Result {
        public final String label;
        /**
         * The fields are volatile, so a reply set on another thread is seen by the thread reading
         * the holder. text stays null until a reply arrives, code is set only by error, and value
         * only by success.
         */
        public volatile String text;
        public volatile Object value;
        public volatile String code;

        Reply(String label) {
            this.label = label;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            // A null or empty message leaves just "error CODE".
            done("error " + code + (message == null || message.isEmpty() ? "" : " " + message));
        }

        @Override
        public void notImplemented() {
            done("not implemented");
        }

        @Override
        public void success(Object value) {
            this.value = value;
            done("success " + render(value));
        }

        /**
         * All three reply kinds end here. The text is stored and then printed with the call's
         * label, for example "reply tunnel start success true".
         */
        void done(String text) {
            this.text = text;
            out.accept("reply " + label + " " + text);
        }
    }
}
