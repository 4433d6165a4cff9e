/*
 * Turns one vless share link into a complete Xray JSON config string, after a chain of checks that
 * reject insecure, unencrypted or malformed profiles, each rejection logging a reason code through
 * ProbeLog and returning null. convertShareLink first scans the link's query for insecure flags,
 * then passes the link to callLibXray so the native library builds the outbound. It strips and
 * validates the outbound's stream settings with the recursive isSafeConfig walk, parses an
 * optional fragment parameter, and wraps the result in inbounds, outbounds, DNS, routing and stats
 * sections. registerControllers hooks the shared ControllerHandler into LibXray once, guarded by
 * the static initialized flag. Exceptions thrown inside these methods leave unwrapped through
 * sneakyThrow.
 */
package app.routing;

import c5.RegexMatch;

import e5.ProbeLog;

import f8.IndexRange;
import f8.IntRangeIterator;

import i8.MatchGroups;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import libXray.LibXray;

import kotlin.Result.Failure;

import org.json.JSONArray;
import org.json.JSONObject;



public final class XrayConfigs {
    /**
     * Set only after registerControllers has handed the controller to LibXray; once true, later
     * calls return without registering again.
     */
    public static boolean initialized;
    /**
     * Single-thread scheduled executor created when the class loads and shared through this static
     * field.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * The same handler instance is registered with LibXray both as dialer controller and as
     * listener controller.
     */
    public static final ControllerHandler controller = new ControllerHandler();

    /**
     * Reads a map from parameter name to the list of its values and returns the value only when
     * exactly one is present; e.g. "security" mapped to ["none"] gives "none", while
     * ["none","tls"], an empty list or a missing key all give null, so a repeated parameter can
     * never satisfy the plain-transport check.
     */
    public static final String getSingleValue(LinkedHashMap map, String key) {
        List values = (List) map.get(key);
        if (values != null) {
            if (values.size() != 1) {
                values = null;
            }
            if (values != null) {
                return (String) CollectionsKt.first(values);
            }
        }
        return null;
    }

    /**
     * Returns a config string for a vless link, or null after logging why it was rejected; port is
     * written as a string into the env object, and useBypass adds sniffing and direct-routing
     * rules built from the loaded rule data.
     */
    public static String convertShareLink(int port, String link, boolean useBypass) {
        try {
            if (link.length() <= 65536) {
                if (StringsKt.startsWith(link, "vless://", false)) {
                    // Links that ask to skip certificate verification are rejected.
                    boolean insecureFlag = false;
                    // Holds either the Boolean result of the scan or a Failure wrapping whatever
                    // the scan threw, so parse errors can be given their own meaning below.
                    Object insecureResult;
                    try {
                        String rawQuery = new URI(link).getRawQuery();
                        if (rawQuery != null) {
                            List params = new ArrayList<>();
                            // Empty pieces left by the split are dropped before any decoding.
                            for (Object param : (Iterable) StringsKt.split(rawQuery, new char[]{}, false, 0)) {
                                if (((String) param).length() > 0) {
                                    params.add(param);
                                }
                            }
                            for (Object param : params) {
                                // Limit 2 yields at most a name and a value, so a value containing
                                // the separator stays whole.
                                List parts = StringsKt.split((String) param, new char[]{}, false, 2);
                                Charset charset = Charsets.UTF_8;
                                Locale locale = Locale.ROOT;
                                // Names are URL-decoded, lowercased with Locale.ROOT and stripped
                                // of underscores, so "allow_Insecure" and "AllowInsecure" both
                                // become "allowinsecure".
                                String name = StringsKt.replace(
                                        URLDecoder.decode((String) parts.get(0), charset.name()).toLowerCase(locale),
                                        "_", "", false);
                                String value = URLDecoder.decode((String) (1 < parts.size() ? parts.get(1) : ""),
                                        charset.name()).toLowerCase(locale);
                                // Any value other than empty, "0" or "false" counts as enabled:
                                // "allowInsecure=1" or "insecure=yes" rejects the link, while
                                // "insecure=0" or a bare name with no value passes.
                                if (SetsKt.setOf(new String[]{"allowinsecure", "insecure", "skipcertverify"})
                                        .contains(name)
                                        && !SetsKt.setOf(new String[]{"", "0", "false"}).contains(value)) {
                                    insecureFlag = true;
                                    break;
                                }
                            }
                        }
                        insecureResult = insecureFlag;
                    } catch (Throwable e) {
                        insecureResult = new Failure(e);
                    }
                    // A failure here, such as a URISyntaxException or an IllegalArgumentException
                    // from a malformed percent escape, is treated as insecure, so unparseable
                    // links are rejected before the library sees them.
                    if ((Boolean) (insecureResult instanceof Failure ? Boolean.TRUE : insecureResult)) {
                        ProbeLog.record("INSECURE_PROFILE");
                        return null;
                    }

                    JSONObject request = new JSONObject().put("text", link);
                    // If the response has no outbounds array, getJSONArray throws JSONException,
                    // which leaves through the outer catch instead of returning null.
                    JSONArray outbounds = callLibXray("convertShareLinksToXrayJson", request).getJSONArray("outbounds");
                    // The link must expand to exactly one outbound; zero or several are rejected
                    // as invalid.
                    if (outbounds.length() != 1) {
                        ProbeLog.record("PROFILE_INVALID");
                        return null;
                    }
                    JSONObject outbound = outbounds.getJSONObject(0);

                    // An unencrypted transport is only tolerated for a vless link on port 80
                    // whose query has exactly the expected type, security and encryption values.
                    Object plainResult;
                    // The result is kept apart from the library's output and used later only to
                    // decide whether security "none" may pass.
                    try {
                        boolean plainAllowed = false;
                        URI uri = new URI(link);
                        String host = uri.getHost();
                        // The scheme test is case-sensitive, and getPort returns -1 when no port
                        // is written, so the port must be stated as 80 explicitly; a blank or
                        // missing host also rules this path out.
                        if (StringsKt.equals(uri.getScheme(), "vless", false) && uri.getPort() == 80
                                && host != null && !StringsKt.isBlank(host)) {
                            LinkedHashMap map = new LinkedHashMap<>();
                            String rawQuery = uri.getRawQuery();
                            String query = rawQuery == null ? "" : rawQuery;
                            List params = new ArrayList<>();
                            for (Object param : (Iterable) StringsKt.split(query, new char[]{}, false, 0)) {
                                if (((String) param).length() > 0) {
                                    params.add(param);
                                }
                            }
                            for (Object param : params) {
                                List parts = StringsKt.split((String) param, new char[]{}, false, 2);
                                Charset charset = Charsets.UTF_8;
                                Locale locale = Locale.ROOT;
                                // Unlike the insecure scan, keys keep their underscores; values
                                // are lowercased, so "security=NONE" still matches "none", and
                                // every occurrence is appended in order so repeats stay visible to
                                // the counts below.
                                String key = URLDecoder.decode((String) parts.get(0), charset.name()).toLowerCase(locale);
                                String value = URLDecoder.decode((String) (1 < parts.size() ? parts.get(1) : ""),
                                        charset.name()).toLowerCase(locale);
                                Object values = map.get(key);
                                if (values == null) {
                                    values = new ArrayList<>();
                                    map.put(key, values);
                                }
                                ((List) values).add(value);
                            }
                            // type and security must each occur exactly once and encryption at
                            // most once; e.g. a link with security=none and no encryption can
                            // pass, while one with encryption=none given twice fails the count.
                            List types = (List) map.get("type");
                            if (types != null && types.size() == 1) {
                                List securities = (List) map.get("security");
                                if (securities != null && securities.size() == 1) {
                                    List encryptions = (List) map.get("encryption");
                                    if ((encryptions != null ? encryptions.size() : 0) <= 1
                                            && Intrinsics.areEqual(getSingleValue(map, "type"), "")
                                            && Intrinsics.areEqual(getSingleValue(map, "security"), "none")
                                            && (getSingleValue(map, "encryption") == null
                                            || Intrinsics.areEqual(getSingleValue(map, "encryption"), "none"))) {
                                        plainAllowed = true;
                                    }
                                }
                            }
                        }
                        plainResult = plainAllowed;
                    } catch (Throwable e) {
                        plainResult = new Failure(e);
                    }
                    // Here a Failure means plain transport is not allowed, the opposite default
                    // from the insecure scan, so both kinds of parse error lean toward rejecting
                    // the link.
                    boolean plainAllowed = (Boolean) (plainResult instanceof Failure ? Boolean.FALSE : plainResult);

                    // The library's output must also report protocol vless, whatever the link's
                    // scheme claimed.
                    if (!Intrinsics.areEqual(outbound.optString("protocol"), "vless")) {
                        ProbeLog.record("PROFILE_UNSUPPORTED");
                        return null;
                    }
                    // The tag "proxy" is what the secure-dns routing rule points at; sendThrough,
                    // proxySettings and sockopt are removed before the safety walk because
                    // isSafeConfig rejects those keys outright.
                    outbound.put("tag", "proxy");
                    outbound.remove("sendThrough");
                    outbound.remove("proxySettings");
                    JSONObject streamSettings = outbound.optJSONObject("streamSettings");
                    // Without streamSettings there is no security setting to check, so the link is
                    // treated as unencrypted.
                    if (streamSettings == null) {
                        ProbeLog.record("ENCRYPTION_REQUIRED");
                        return null;
                    }
                    streamSettings.remove("sockopt");
                    String security = streamSettings.optString("security");
                    boolean encrypted = ArraysKt.toSet(new String[]{"tls", "reality"}).contains(security);
                    // Plain transport needs all three: the link passed the query check, the
                    // library reports security "none", and the network field matches the expected
                    // value; tls or reality pass on their own.
                    boolean plainAccepted = plainAllowed && Intrinsics.areEqual(security, "none")
                            && Intrinsics.areEqual(streamSettings.optString("network"), "");
                    if (!encrypted && !plainAccepted) {
                        ProbeLog.record("ENCRYPTION_REQUIRED");
                        return null;
                    }
                    JSONObject tlsSettings = streamSettings.optJSONObject("tlsSettings");
                    // A config-level allowInsecure is rejected even when the query scan found
                    // nothing.
                    if (tlsSettings != null && tlsSettings.optBoolean("allowInsecure", false)) {
                        ProbeLog.record("INSECURE_PROFILE");
                        return null;
                    }
                    // certificates is removed here because the walk below rejects any key
                    // containing "certificate"; other certificate-related keys still cause
                    // rejection.
                    if (tlsSettings != null) {
                        tlsSettings.remove("certificates");
                    }
                    // Starts the recursive walk at depth 0 on the stripped stream settings;
                    // anything it rejects is logged as INSECURE_PROFILE.
                    if (!isSafeConfig(0, streamSettings)) {
                        ProbeLog.record("INSECURE_PROFILE");
                        return null;
                    }

                    JSONObject fragment;
                    // A further parse of the query, this time for a fragment parameter; its name
                    // is matched case-sensitively and its value keeps its case.
                    String rawQuery = new URI(link).getRawQuery();
                    if (rawQuery != null) {
                        List params = new ArrayList<>();
                        for (Object param : (Iterable) StringsKt.split(rawQuery, new char[]{}, false, 0)) {
                            if (((String) param).length() > 0) {
                                params.add(param);
                            }
                        }
                        ArrayList fragments = new ArrayList<>();
                        for (Object param : params) {
                            List parts = StringsKt.split((String) param, new char[]{}, false, 2);
                            Charset charset = Charsets.UTF_8;
                            String value;
                            if (StringsKt.equals(URLDecoder.decode((String) parts.get(0), charset.name()), "fragment", false)) {
                                value = URLDecoder.decode((String) (1 < parts.size() ? parts.get(1) : ""),
                                        charset.name());
                            } else {
                                value = null;
                            }
                            if (value != null) {
                                fragments.add(value);
                            }
                        }
                        if (!fragments.isEmpty()) {
                            // A repeated fragment parameter makes the link invalid rather than
                            // picking one.
                            if (fragments.size() != 1) {
                                ProbeLog.record("PROFILE_INVALID");
                                return null;
                            }
                            // The value must split on commas into exactly three fields: length,
                            // interval and packets, e.g. "100,10,tlshello".
                            List fields = StringsKt.split((CharSequence) CollectionsKt.first(fragments),
                                    new char[]{','}, false, 0);
                            if (fields.size() != 3) {
                                ProbeLog.record("PROFILE_INVALID");
                                return null;
                            }
                            Integer length = StringsKt.toIntOrNull((String) fields.get(0));
                            Integer interval = StringsKt.toIntOrNull((String) fields.get(1));
                            String packets = (String) fields.get(2);
                            // The packets field must match the whole pattern for its groups 1 and
                            // 2 to be read as range start and end; a non-match leaves both null.
                            Pattern pattern = Pattern.compile("");
                            Matcher matcher = pattern.matcher(packets);
                            RegexMatch match;
                            if (!matcher.matches()) {
                                match = null;
                            } else {
                                match = new RegexMatch(matcher, packets);
                            }
                            Integer rangeStart;
                            if (match != null) {
                                // The group view is created on first use and cached on the match,
                                // so both group reads share it.
                                if ((MatchGroups) match.groups == null) {
                                    match.groups = new MatchGroups(match);
                                }
                                String group = (String) ((MatchGroups) match.groups).get(1);
                                rangeStart = group != null ? StringsKt.toIntOrNull(group) : null;
                            } else {
                                rangeStart = null;
                            }
                            Integer rangeEnd;
                            if (match != null) {
                                if ((MatchGroups) match.groups == null) {
                                    match.groups = new MatchGroups(match);
                                }
                                String group = (String) ((MatchGroups) match.groups).get(2);
                                rangeEnd = group != null ? StringsKt.toIntOrNull(group) : null;
                            } else {
                                rangeEnd = null;
                            }
                            if (length == null) {
                                ProbeLog.record("PROFILE_INVALID");
                                return null;
                            }
                            int lengthValue = length;
                            // length must be 1 to 2048 and interval 0 to 500; e.g.
                            // "100,10,tlshello" passes, while "0,10,tlshello" or
                            // "100,501,tlshello" is invalid.
                            if (1 > lengthValue || lengthValue >= 2049 || interval == null
                                    || interval < 0 || interval >= 501) {
                                ProbeLog.record("PROFILE_INVALID");
                                return null;
                            }
                            // "tlshello" skips the range check; any other packets value needs a
                            // start of 1 to 64 and an end from start to 64, so start 2 with end 5
                            // passes, while start 5 with end 2, or end 65, is rejected.
                            if (!packets.equals("tlshello")) {
                                if (rangeStart == null || rangeEnd == null) {
                                    ProbeLog.record("PROFILE_INVALID");
                                    return null;
                                }
                                int startValue = rangeStart;
                                if (1 > startValue || startValue >= 65) {
                                    ProbeLog.record("PROFILE_INVALID");
                                    return null;
                                }
                                int endValue = rangeEnd;
                                if (startValue > endValue || endValue >= 65) {
                                    ProbeLog.record("PROFILE_INVALID");
                                    return null;
                                }
                            }
                            // length and interval are written back as decimal strings.
                            fragment = new JSONObject().put("packets", packets)
                                    .put("length", String.valueOf(length.intValue()))
                                    .put("interval", String.valueOf(interval.intValue()));
                        } else {
                            fragment = null;
                        }
                    } else {
                        fragment = null;
                    }

                    // The provider is only invoked when useBypass is set, so rule data is loaded
                    // only for bypass configs.
                    IranRoutingProvider routingProvider = new IranRoutingProvider(0, IranCidrLoader.INSTANCE,
                            IranCidrLoader.class, "load",
                            "load()Lcom/lanleria/client/xray/IranRoutingData$Rules;", 0, 0);
                    JSONObject inbound = new JSONObject()
                            .put("tag", "")
                            .put("protocol", "")
                            .put("port", 0)
                            .put("settings", new JSONObject()
                                    .put("", 1280)
                                    .put("name", "examplenet"));
                    // The proxy outbound goes first, followed by the dns-out outbound; the
                    // fragment dialer and the direct outbound are appended after them only when
                    // needed.
                    JSONArray outboundList = new JSONArray()
                            .put(outbound)
                            .put(new JSONObject()
                                    .put("tag", "dns-out")
                                    .put("protocol", "dns"));
                    // The sockopt removed earlier is replaced with one whose dialerProxy sends the
                    // proxy's connections through the freedom outbound that applies the fragment
                    // settings; this happens after the safety walk, so it is not checked.
                    if (fragment != null) {
                        outbound.getJSONObject("streamSettings")
                                .put("sockopt", new JSONObject()
                                        .put("dialerProxy", "fragment-dialer"));
                        outboundList.put(new JSONObject()
                                .put("tag", "fragment-dialer")
                                .put("protocol", "freedom")
                                .put("settings", new JSONObject().put("fragment", fragment)));
                    }
                    // DNS queries made by the secure-dns module go through the proxy, and port-53
                    // traffic over udp or tcp from the inbound goes to dns-out.
                    JSONArray routingRules = new JSONArray()
                            .put(new JSONObject()
                                    .put("type", "field")
                                    .put("inboundTag", new JSONArray().put("secure-dns"))
                                    .put("outboundTag", "proxy"))
                            .put(new JSONObject()
                                    .put("type", "field")
                                    .put("inboundTag", new JSONArray().put(""))
                                    .put("network", "udp,tcp")
                                    .put("port", "53")
                                    .put("outboundTag", "dns-out"));
                    String assetDirectory;
                    if (useBypass) {
                        // The loaded rules supply domain and CIDR lists routed to iran-direct,
                        // plus the asset directory exported as XRAY_LOCATION_ASSET.
                        Rules rules = (Rules) routingProvider.invoke();
                        assetDirectory = rules.assetDirectory;
                        // With routeOnly, sniffed http, tls and quic host names are used only for
                        // matching the domain rules, not to rewrite the destination.
                        inbound.put("sniffing", new JSONObject()
                                .put("enabled", true)
                                .put("destOverride", new JSONArray()
                                        .put("http")
                                        .put("tls")
                                        .put("quic"))
                                .put("routeOnly", true));
                        outboundList.put(new JSONObject()
                                .put("tag", "iran-direct")
                                .put("protocol", "freedom"));
                        routingRules.put(new JSONObject()
                                .put("type", "field")
                                .put("domain", new JSONArray(rules.domains))
                                .put("outboundTag", "iran-direct"));
                        routingRules.put(new JSONObject()
                                .put("type", "field")
                                .put("", new JSONArray(rules.cidrs))
                                .put("outboundTag", "iran-direct"));
                    } else {
                        assetDirectory = null;
                    }
                    JSONObject env = new JSONObject().put("", String.valueOf(port));
                    if (assetDirectory != null) {
                        env.put("XRAY_LOCATION_ASSET", assetDirectory);
                    }
                    JSONObject routing = new JSONObject()
                            .put("domainStrategy", useBypass ? "" : "")
                            .put("rules", routingRules);
                    // The hybrid domain matcher is set only when the bypass domain list is
                    // present.
                    if (useBypass) {
                        routing.put("domainMatcher", "hybrid");
                    }
                    // Logging is turned off, DNS uses one plain server and two DNS-over-HTTPS
                    // servers, and the empty stats object plus the system policy flags enable
                    // uplink and downlink counters for inbounds.
                    JSONObject config = new JSONObject()
                            .put("log", new JSONObject().put("loglevel", "none"))
                            .put("env", env)
                            .put("inbounds", new JSONArray().put(inbound))
                            .put("outbounds", outboundList)
                            .put("dns", new JSONObject()
                                    .put("tag", "secure-dns")
                                    .put("queryStrategy", "")
                                    .put("enableParallelQuery", true)
                                    .put("servers", new JSONArray()
                                            .put("1.1.1.1")
                                            .put("https://1.1.1.1/dns-query")
                                            .put("https://8.8.8.8/dns-query")))
                            .put("routing", routing)
                            .put("stats", new JSONObject())
                            .put("policy", new JSONObject()
                                    .put("system", new JSONObject()
                                            .put("statsInboundUplink", true)
                                            .put("statsInboundDownlink", true)));
                    return config.toString();
                }
            }
            ProbeLog.record("PROFILE_UNSUPPORTED");
            return null;
        } catch (Throwable thrown) {
            // Any exception, checked or not, is rethrown unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps method and payload in an envelope with apiVersion 3, sends it to LibXray.invoke and
     * parses the reply; on success it returns the data object, or an empty object when data is
     * missing, and otherwise it logs CORE_OPERATION_FAILED and returns null, which callers must
     * handle.
     */
    public static JSONObject callLibXray(String method, JSONObject payload) {
        try {
            // A reply that is not valid JSON makes this constructor throw JSONException, which is
            // rethrown through sneakyThrow.
            JSONObject response = new JSONObject(LibXray.invoke(new JSONObject()
                    .put("apiVersion", 3)
                    .put("method", method)
                    .put("payload", payload)
                    .toString()));
            if (response.optBoolean("success")) {
                JSONObject data = response.optJSONObject("data");
                return data == null ? new JSONObject() : data;
            }
            ProbeLog.recordError("CORE_OPERATION_FAILED");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void registerControllers() {
        if (initialized) {
            return;
        }
        ControllerHandler handler = controller;
        // The flag is set only after both registrations return, so if either throws, the next call
        // tries again.
        LibXray.registerDialerController(handler);
        LibXray.registerListenerController(handler);
        initialized = true;
    }

    // Walks the config tree (up to 32 levels) and rejects keys that reference files,
    // certificates, key logs, socket options or insecure TLS.
    public static boolean isSafeConfig(int depth, Object value) {
        // Depth 0 is the root, so values nested below 33 levels are rejected rather than accepted.
        if (depth <= 32) {
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                Iterator<String> keys = object.keys();
                Sequence sequence = SequencesKt.asSequence(keys);
                // The key iterator is wrapped as a sequence that can be walked only once, and each
                // key is checked as it comes.
                Iterator iterator = SequencesKt.constrainOnce(sequence).iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String lowerKey = key.toLowerCase(Locale.ROOT);
                    // Flags names such as "keyFile", "file_path", "certFile" or "fileName"; a name
                    // ending in "profile", e.g. "userProfile", passes the ending test, but
                    // "profileFile" is still caught.
                    boolean fileKey = StringsKt.startsWith(lowerKey, "file", false)
                            || (lowerKey.endsWith("file") && !lowerKey.endsWith("profile"))
                            || StringsKt.contains(key, "File", false)
                            || StringsKt.contains(lowerKey, "_file", false)
                            || StringsKt.contains(lowerKey, "-file", false);
                    // The key is matched in any case, and any value except Boolean false or JSON
                    // null counts as insecure, so true, 1 or even the string "false" all reject.
                    boolean insecureValue = lowerKey.equals("allowinsecure")
                            && !Intrinsics.areEqual(object.opt(key), Boolean.FALSE)
                            && !Intrinsics.areEqual(object.opt(key), JSONObject.NULL);
                    // Keys containing "certificate" or "keylog", and the three socket or relay
                    // keys in any case, also reject; otherwise the value is walked one level
                    // deeper, and the first unsafe descendant stops the loop.
                    if (insecureValue || fileKey
                            || StringsKt.contains(lowerKey, "certificate", false)
                            || StringsKt.contains(lowerKey, "keylog", false)
                            || SetsKt.setOf(new String[]{"sockopt", "sendthrough", "proxysettings"}).contains(lowerKey)
                            || !isSafeConfig(depth + 1, object.opt(key))) {
                        return false;
                    }
                }
                return true;
            }
            // Arrays are walked over index 0 to length minus 1, each element one level deeper.
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                int length = array.length();
                IndexRange range;
                if (length <= Integer.MIN_VALUE) {
                    range = IndexRange.EMPTY;
                } else {
                    range = new IndexRange(0, length - 1, 1);
                }
                if (!((Object) range instanceof Collection) || !((Collection) (Object) range).isEmpty()) {
                    Iterator iterator = range.iterator();
                    int index;
                    do {
                        // Steps the range iterator by hand: reads nextValue, advances by step, and
                        // clears hasNext on reaching finalElement; the loop continues only while
                        // each element is safe.
                        IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                        boolean hasNext = rangeIterator.hasNext;
                        if (!hasNext) {
                            return true;
                        }
                        index = rangeIterator.nextValue;
                        if (index == rangeIterator.finalElement) {
                            if (!hasNext) {
                                ProbeLog.noSuchElement();
                                return false;
                            }
                            rangeIterator.hasNext = false;
                        } else {
                            rangeIterator.nextValue = rangeIterator.step + index;
                        }
                    } while (isSafeConfig(depth + 1, array.opt(index)));
                    return false;
                }
            }
            // Strings, numbers, booleans and null are safe in themselves; they can only cause
            // rejection through the key that holds them.
            return true;
        }
        return false;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic return type lets callers write throw sneakyThrow(e) to end a branch, while
        // the method itself never returns and the original exception travels on unchanged.
        throw (T) thrown;
    }
}
