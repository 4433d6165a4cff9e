// Stand-in for Kotlin's MapsKt mapOf / toMap (shrunk name).
package p7;

import java.util.LinkedHashMap;
import java.util.Map;
import o7.g_2;

public final class u_2 {
    public static Map c(g_2[] pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (g_2 pair : pairs) {
            map.put(pair.W, pair.X);
        }
        return map;
    }

    public static Map d(Map map) {
        return kotlin.collections.MapsKt.toMap(map);
    }
}
