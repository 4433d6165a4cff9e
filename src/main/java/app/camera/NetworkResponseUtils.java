/*
 * Sends probe requests through a caller-supplied function and checks each JSON result for a usable
 * delay. sendBatchWithFallback tries a batch of 1 to 5 requests in one call. If that call throws
 * or returns the wrong count, it retries each request alone and fills failures with success=false,
 * delay=-1. parseDelayIfSuccessful accepts a result only when it reports success, its delay is in
 * [0, 10000) and its trimmed locationJson passes the check chosen by checkType.
 */
package app.camera;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logging.ProbeLog;
import app.probe.PingBatchFunction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class NetworkResponseUtils {
    public static JSONArray sendBatchWithFallback(JSONArray requests, PingBatchFunction pingBatchFunction) {
        try {
            int length = requests.length();
            // An empty batch or one of 6 or more requests is logged and returns null instead of
            // throwing.
            if (1 <= length && length < 6) {
                try {
                    JSONArray results = (JSONArray) pingBatchFunction.invoke(requests);
                    // A count mismatch is thrown on purpose so that it lands in the catch below
                    // and starts the per-request fallback.
                    if (results.length() != requests.length()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    return results;
                } catch (Exception e) {
                    // The batch failed: send each request on its own
                    JSONArray results = new JSONArray();
                    int count = requests.length();
                    for (int i = 0; i < count; i++) {
                        // Each request is sent alone in a one-element array, so one bad request
                        // cannot fail the others. Results keep the input order.
                        JSONArray single = new JSONArray().put(requests.getJSONObject(i));
                        JSONObject result;
                        try {
                            JSONArray singleResults = (JSONArray) pingBatchFunction.invoke(single);
                            if (singleResults.length() != 1) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            result = singleResults.getJSONObject(0);
                        } catch (Exception e2) {
                            // A failed single request still adds an entry, so the output length
                            // matches the input length.
                            result = new JSONObject().put("success", false).put("delay", -1);
                        }
                        results.put(result);
                    }
                    return results;
                }
            }
            ProbeLog.log("Failed requirement.");
            return null;
        } catch (Throwable th) {
            // sneakyThrow rethrows the throwable unchanged, including checked ones such as
            // JSONException from getJSONObject, without declaring them.
            throw sneakyThrow(th);
        }
    }

    public static Long parseDelayIfSuccessful(JSONObject response, int checkType) {
        boolean matched;
        String trim;

        // A missing delay reads as -1, which fails the range test below.
        long optLong = response.optLong("delay", -1);
        trim = StringsKt.trim(response.optString("locationJson")).toString();
        // checkType 0: body is "success"; 1: a line starts with "User-agent:"; 2: "ip=" and "colo=" lines
        if (checkType != 0) {
            if (checkType == 1) {
                matched = false;
                trim.getClass();
                Iterator<String> lines = StringsKt.lineSequence(trim).iterator();
                while (lines.hasNext()) {
                    String line = (String) lines.next();
                    line.getClass();
                    int length = line.length();
                    int start = 0;
                    // Leading whitespace and Unicode space characters are skipped, so an indented
                    // "User-agent:" line still matches. The prefix match ignores case.
                    while (start < length && TextUtils2.isWhitespaceOrSpace(line.charAt(start))) {
                        start++;
                    }
                    CharSequence charSequence = start < length ? line.subSequence(start, line.length()) : "";
                    if (StringsKt.startsWith(charSequence.toString(), "User-agent:", true)) {
                        matched = true;
                        break;
                    }
                }
            } else if (checkType == 2) {
                matched = false;
                trim.getClass();
                Iterator<String> lines2 = StringsKt.lineSequence(trim).iterator();
                while (lines2.hasNext()) {
                    String line2 = (String) lines2.next();
                    // Once an "ip=" line with a value is found, the whole text is scanned again
                    // for a "colo=" line with a value. The two lines may appear in either order,
                    // and the outer loop stops either way. Both prefixes are case-sensitive.
                    if (StringsKt.startsWith(line2, "ip=", false) && line2.length() > 3) {
                        trim.getClass();
                        Iterator<String> lines3 = StringsKt.lineSequence(trim).iterator();
                        while (lines3.hasNext()) {
                            String line3 = (String) lines3.next();
                            if (StringsKt.startsWith(line3, "colo=", false) && line3.length() > 5) {
                                matched = true;
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                // Any other checkType never matches, so the method returns null.
                matched = false;
            }
        } else {
            matched = Intrinsics.areEqual(trim, "success");
        }

        // For example, success true, delay 120, locationJson "success" and checkType 0 return 120.
        // A delay of 10000 or -1 returns null.
        if (response.optBoolean("success") && 0 <= optLong && optLong < 10000 && !response.isNull("locationJson") && matched) {
            return Long.valueOf(optLong);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
