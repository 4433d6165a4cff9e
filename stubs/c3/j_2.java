// Stand-in for datatransport's BatchedLogRequest (not served): a its log requests.
package c3;

import java.util.List;

public final class j_2 {
    public final List<?> a;

    public j_2(List<?> logRequests) {
        a = logRequests;
    }
}
