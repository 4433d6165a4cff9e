// Stand-in for datatransport's LogResponse (not served): a the next-request wait in ms.
package c3;

import java.io.BufferedReader;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

public final class n_2 {
    public final long a;

    private n_2(long wait) {
        a = wait;
    }

    public static n_2 a(BufferedReader reader) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            body.append(line);
        }
        try {
            // A missing nextRequestWaitMillis gives 0 here, while datatransport's LogResponse
            // throws an IOException.
            return new n_2(new JSONObject(body.toString()).optLong("nextRequestWaitMillis"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
