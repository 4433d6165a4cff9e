// Stand-in for Kotlin's MapsKt.mapOf (shrunk name); left while its pairs are the o7.g_2 stand-in, not kotlin.Pair.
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
}
