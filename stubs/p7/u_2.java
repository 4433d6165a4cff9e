// Stand-in for Kotlin's MapsKt mapOf / toMap (shrunk name).
package p7;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;

public final class u_2 {
    public static Map c(Pair[] pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (Pair pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    public static Map d(Map map) {
        return kotlin.collections.MapsKt.toMap(map);
    }
}
