// Stand-in for datatransport's CCT HttpRequest (X url, Y batch, Z api key) and WorkScheduler (Z schedules a context; W the scheduled ones).
package a0;

import java.util.ArrayList;
import java.util.List;

public final class i_2 {
    public final Object X;
    public final Object Y;
    public final Object Z;
    public final List<d3.j_2> W = new ArrayList<>();

    public i_2(Object url, Object batch, Object apiKey) {
        X = url;
        Y = batch;
        Z = apiKey;
    }

    public void Z(d3.j_2 context, int attempt, boolean force) {
        W.add(context);
    }
}
