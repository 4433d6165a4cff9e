// Stand-in for datatransport's CCT HttpResponse (not served): a status, b redirect, c next-request wait.
package b3;

import java.net.URL;

public final class b_2 {
    public final int a;
    public final URL b;
    public final long c;

    public b_2(int code, URL redirect, long nextRequestWaitMillis) {
        a = code;
        b = redirect;
        c = nextRequestWaitMillis;
    }
}
