/*
 * Client side of the probe service. probe validates a request, files it under a new id in pending
 * (the answer callback) and in queued (the payloads still to send), schedules a timeout, and binds
 * to serviceClass when no Messenger exists yet. Once connected, flushQueue sends each queued
 * request with the id in arg1 and replyMessenger as replyTo. Replies reach ProbeMessageHandler
 * kind 0 on the main looper, which completes the pending entry. release, a null or dead binding
 * and a disconnect answer every pending call with null, and idleCallbacks run whenever pending is
 * empty.
 */
package app.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.lanleria.client.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ProbeConnection implements ServiceConnection {
  public final Context context;
  public final Class serviceClass;
  public final Handler handler;
  /**
   * Request id to PendingProbe; an entry lives until a reply, a failed send or failPending answers
   * it.
   */
  public final LinkedHashMap pending;
  public final ArrayList idleCallbacks;
  /**
   * Request id to QueuedProbe for requests not yet handed to the service; flushQueue drains it.
   */
  public final LinkedHashMap queued;
  public final Messenger replyMessenger;

  public Messenger serviceMessenger;
  public boolean bound;
  public int lastRequestId;

  public ProbeConnection(MainActivity activity, Class serviceClass) {
    activity.getClass();
    this.context = activity;
    this.serviceClass = serviceClass;
    this.handler = new Handler(Looper.getMainLooper());
    this.pending = new LinkedHashMap();
    this.idleCallbacks = new ArrayList();
    this.queued = new LinkedHashMap();
    this.replyMessenger = new Messenger(new Handler(Looper.getMainLooper(), new ProbeMessageHandler(0, this)));
  }

  /**
   * Handler callbacks go last, which drops scheduled probe timeouts after their calls were already
   * answered.
   */
  public final void release() {
    failPending();
    this.serviceMessenger = null;
    if (this.bound) {
      this.context.unbindService(this);

      this.bound = false;
    }
    this.handler.removeCallbacksAndMessages(null);
  }

  public final void failPending() {
    Iterable result;
    // Snapshot before clearing, so every caller is answered after both maps are empty and
    // runIdleCallbacks sees no pending work.
    result = CollectionsKt.toList(this.pending.values());

    this.pending.clear();
    this.queued.clear();

    Iterator it = result.iterator();
    while (it.hasNext()) {
      PendingProbe pending = (PendingProbe) it.next();
      pending.result.success(null);

    }
    runIdleCallbacks();
  }

  public final void runIdleCallbacks() {
    if (!this.pending.isEmpty()) return;

    Iterable result;
    // Copy and clear first, so a callback that registers another one leaves it for the next idle
    // moment instead of running it in this pass.
    result = CollectionsKt.toList(this.idleCallbacks);
    this.idleCallbacks.clear();
    Iterator it = result.iterator();
    while (it.hasNext()) {
      Function0 callback = (Function0) it.next();
      callback.invoke();
    }
  }

  public final void flushQueue() {
    Messenger service = this.serviceMessenger;
    if (service == null) return;
    // Iterates over a copy because entries are removed from queued inside the loop.
    for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(this.queued).entrySet()) {
      int iValue = ((Number) entry.getKey()).intValue();
      QueuedProbe probe = (QueuedProbe) entry.getValue();
      // Removed before sending, so a request whose send fails is not retried; its pending entry is
      // answered with null below.
      this.queued.remove(iValue);

      Object result;
      try {
        // what is 1 and arg1 is the request id; the service echoes that id so the reply handler
        // can find the pending entry.
        Message message = Message.obtain(null, 1, iValue, 0);
        message.replyTo = this.replyMessenger;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("payloads", probe.uris);

        bundle.putInt("proof_kind", probe.proofKind);
        message.setData(bundle);

        service.send(message);
        result = Unit.INSTANCE;
      } catch (Throwable th) {
        result = new Failure(th);
      }
      if (result instanceof Failure) {
        PendingProbe pending = (PendingProbe) this.pending.remove(Integer.valueOf(iValue));
        if (pending != null) {
          pending.result.success(null);
        }
        runIdleCallbacks();
      }
    }
  }

  @Override
  public final void onNullBinding(ComponentName p0) {
    p0.getClass();
    release();
  }

  @Override
  public final void onBindingDied(ComponentName p0) {
    p0.getClass();
    release();
  }

  @Override
  public final void onServiceDisconnected(ComponentName p0) {
    p0.getClass();
    // bound stays true, so a probe made before reconnection only queues its request and neither
    // sends nor rebinds; onServiceConnected flushes it.
    this.serviceMessenger = null;
    failPending();
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    componentName.getClass();
    iBinder.getClass();
    this.serviceMessenger = new Messenger(iBinder);
    flushQueue();
  }

  public final void probe(List list, boolean batch, int proofKind, MethodChannel.Result probeResult) {
    // Only one request may be outstanding. Empty lists, more than 5 links and a proof kind outside
    // 0 to 2 are also rejected, all with the same PROBE_BUSY code.
    if (!this.pending.isEmpty() || list.isEmpty() || list.size() > 5 || proofKind < 0 || proofKind >= 3) {
      probeResult.error("PROBE_BUSY", "", null);
    } else {
      for (String string : (List<String>)list) {
        if (!StringsKt.startsWith(string, "vless://", false) || string.length() > 65536) { probeResult.error("PROBE_BUSY", "", null);  return; }
      }
      this.lastRequestId = this.lastRequestId + 1;
      this.pending.put(this.lastRequestId, new PendingProbe(probeResult, batch));
      this.queued.put(this.lastRequestId, new QueuedProbe(proofKind, new ArrayList(list)));
      // Posts a ProbeTimeout for this id after 48000 ms. release removes it.
      this.handler.postDelayed(new ProbeTimeout(this, this.lastRequestId, 2), 48000L);

      if (this.serviceMessenger != null) {
        flushQueue();
      } else if (!this.bound) {
        // Flag 1 is BIND_AUTO_CREATE; the queued request is sent from onServiceConnected once the
        // binding connects.
        this.bound = this.context.bindService(new Intent(this.context, this.serviceClass), this, 1);

        if (this.bound) {
          return;
        }
        // If bindService refused, the new request is answered with null at once.
        failPending();
      }
    }
  }
}
