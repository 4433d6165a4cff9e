/*
 * One Handler callback that serves both ends of the probe protocol, chosen by kind. Kind 0 turns a
 * service reply into the answer for a ProbeConnection's pending Flutter call. Any other kind
 * validates an incoming request on a ProfileProbeService and queues a ProbeTask on its executor.
 * Both ends match requests and replies by the id carried in arg1.
 */
package app.probe;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;



import com.lanleria.client.platform_bridge.ProfileProbeService;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProbeMessageHandler implements Handler.Callback {
  public final int kind;
  public final Object target;

  public ProbeMessageHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final boolean handleMessage(Message msg) {
    switch (kind) {
      case 0: {
        ProbeConnection pc = (ProbeConnection) this.target;
        msg.getClass();
        // A reply whose id is no longer pending, because it already failed or timed out, only
        // triggers the idle callbacks.
        PendingProbe pending = (PendingProbe) pc.pending.remove(Integer.valueOf(msg.arg1));
        if (pending != null) {
          long[] longArray = msg.getData().getLongArray("delays");
          List result = null;
          if (longArray == null) {
            result = null;
          } else if (longArray.length == 0) {
            result = CollectionsKt.emptyList();
          } else if (longArray.length == 1) {
            result = CollectionsKt.listOf(longArray[0]);
          } else {
            ArrayList arrayList = new ArrayList(longArray.length);
            for (long j : longArray) {
              arrayList.add(Long.valueOf(j));
            }
            result = arrayList;
          }
          boolean batch = pending.batch;
          MethodChannel.Result callback = pending.result;
          if (batch) {
            callback.success(result);
          } else {
            Long first;
            if (result == null) {
              first = null;
            } else {
              first = (Long) (result.isEmpty() ? null : result.get(0));
            }
            // Single mode returns only the first delay, and a negative value such as the -1 of a
            // failed probe becomes null. For delays [-1, 120], single mode answers null while
            // batch mode answers [-1, 120].
            Long lValue = first == null || first.longValue() < 0 ? null : first;

            callback.success(lValue);
          }
        }
        pc.runIdleCallbacks();

        return true;
      }
      default: {
        ProfileProbeService service = (ProfileProbeService) target;
        int noFlags = ProfileProbeService.NO_FLAGS;

        msg.getClass();
        int requestId = msg.arg1;
        Messenger replyTo = msg.replyTo;
        // Requests without proof_kind fall back to the boolean confirm: true gives kind 1,
        // otherwise 0.
        int proofKind = msg.getData().getInt(
          "proof_kind",
          msg.getData().getBoolean("confirm", false) ? 1 : 0
        );
        ArrayList payloads = msg.getData().getStringArrayList("payloads");
        if (payloads == null) {
          String payload = msg.getData().getString("payload");
          // Without a payloads list, the single payload string, or an empty string, becomes a
          // one-item list.
          payloads = CollectionsKt.arrayListOf(new String[]{ payload == null ? "" : payload });
        }
        boolean oversized = false;
        for (Object item : payloads) {
          if (((String) item).length() > 65536) {
            oversized = true;
            break;
          }
        }
        // Accepts 1 to 5 payloads of at most 65536 chars and a kind from 0 to 2, the same limits
        // the client applies.
        if (proofKind < 0 || proofKind >= 3 || payloads.size() < 1 || payloads.size() >= 6 || oversized) {
          if (replyTo != null) {
            try {
              // A rejected request gets a reply with the id but no data, so the client finds no
              // delays and answers null. Send failures are ignored.
              replyTo.send(Message.obtain(null, 1, requestId, 0));
            } catch (Throwable th2) {
            }
          }
        } else {
          service.executor.execute(new ProbeTask(payloads, service, proofKind, replyTo, requestId));
        }
        return true;
      }
    }
  }
}
