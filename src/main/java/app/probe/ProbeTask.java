/*
 * Runs one probe request on the service executor and ends by replying to the request id whenever a
 * replyTo exists. It binds the process to the first accepted non-VPN internet network, converts
 * each share link to Xray JSON, pings all converted configs in one batch and maps the results back
 * to the links' original positions. Any throwable stops the work at the current stage. The reply
 * then carries that stage name and the exception's class name alongside whatever delays were
 * already filled in.
 */
package app.probe;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import app.camera.NetworkResponseUtils;

import app.network.NetworkFilter;

import app.routing.XrayConfigs;

import com.lanleria.client.platform_bridge.ProfileProbeService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ejecuta el probe sobre la network física y envía delays (ms), stage y error_type.
 */
public final class ProbeTask implements Runnable {
  public final ArrayList urls;
  public final ProfileProbeService service;
  public final int requestId;
  public final int mode;
  public final Messenger replyTo;

  public ProbeTask(ArrayList urls, ProfileProbeService service, int mode, Messenger replyTo, int requestId) {
    this.urls = urls;
    this.service = service;
    this.mode = mode;
    this.replyTo = replyTo;
    this.requestId = requestId;
  }

  @Override public void run() {
    JSONArray configsArray;
    ArrayList jsonArray;
    ArrayList filteredIndices;
    Object convertResult;
    String targetUrl;
    Object resultData;

    // Updated as each step starts, so a failure reports where it stopped: network, bind, convert,
    // ping or results.
    String stageName = "network";

    ProfileProbeService service = this.service;
    Messenger replyTo = this.replyTo;

    int requestId = this.requestId;
    int noFlags = ProfileProbeService.NO_FLAGS;

    ArrayList urls = this.urls;
    int urlsSize = urls.size();
    long[] delaysArray = new long[urlsSize];
    // -1 marks no delay; links that fail conversion, fail the ping or are never reached keep it.
    for (int i = 0; i < urlsSize; i++) delaysArray[i] = -1L;

    // Set per link once a batch result exists for it, even when that result carries no delay.
    boolean[] completedArray = new boolean[urlsSize];

    Object bindResult;
    try {
      ConnectivityManager cm = service.getSystemService(ConnectivityManager.class);
      Network[] allNetworks = cm.getAllNetworks();

      allNetworks.getClass();
      ArrayList capableNetworks = new ArrayList<>();
      for (Network network : allNetworks) {
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        if (caps != null && caps.hasCapability(12) && caps.hasCapability(15)) {
          capableNetworks.add(network);
        }
      }

      // Ordena por prioridad las networks con INTERNET (12) y NOT_VPN (15); la VPN activa queda fuera.
      List<Network> candidates = CollectionsKt.sortedWith(capableNetworks, new NetworkFilter(1, cm));
      stageName = "bind";
      // With no candidate network the task fails at stage bind with IllegalStateException.
      if (candidates.isEmpty()) throw new IllegalStateException("Check failed.");

      // Vincula el proceso a la primera network que lo acepte.
      boolean hasBound = false;
      for (Iterator tmpIter = candidates.iterator(); tmpIter.hasNext();) {
        Network network = (Network) tmpIter.next();

        Object bindResultData;
        try {
          Network networkData = network;
          // A refusal or an exception counts as false and the next candidate is tried; the first
          // success ends the loop.
          bindResultData = cm.bindProcessToNetwork(networkData);
        } catch (Throwable th) {
          bindResultData = new Failure(th);
        }

        resultData = bindResultData instanceof Failure ? Boolean.FALSE : bindResultData;
        bindResult = resultData;

        if (((Boolean) resultData).booleanValue()) {
          hasBound = true;
          break;
        }
      }
      if (!hasBound) throw new IllegalStateException("Check failed.");

      stageName = "convert";

      resultData = new JSONArray();
      filteredIndices = new ArrayList();

      int iterIndex = 0;
      // Failed conversions are skipped, and filteredIndices keeps each converted link's original
      // index. For links [a, b, c] with b failing, configs hold a and c, filteredIndices is [0,
      // 2], and batch result 1 goes to delaysArray[2].
      for (Object urlObj : urls) {
        int currentIndex = iterIndex;
        int index = iterIndex + 1;

        if (currentIndex < 0) { CollectionsKt.throwIndexOverflow(); }
        String url = (String) urlObj;

        try {
          Object convResult;
          ScheduledExecutorService scheduler = XrayConfigs.scheduler;
          url.getClass();
          try {
            convResult = XrayConfigs.convertShareLink(-1, url, false);
          } catch (Throwable th) {
            convResult = new Failure(th);
          }
          bindResult = convResult instanceof Failure ? null : convResult;
          convertResult = bindResult;

        } catch (Throwable t) { convertResult = null; }

        String xrayJson = (String) convertResult;
        if (xrayJson != null) {
          filteredIndices.add(Integer.valueOf(currentIndex));
          JSONArray configs = (JSONArray) resultData;
          configs.put(new JSONObject().put("xrayJson", xrayJson));
        }
        iterIndex = index;
      }

      // With nothing converted no ping runs: the stage stays convert, no error is reported, all
      // delays stay -1 and completed is false.
      if (!filteredIndices.isEmpty()) {
        stageName = "ping";
        int i2 = this.mode;

        String testUrl;
        // Mode 1 uses the robots.txt URL, mode 2 the cdn-cgi/trace URL, and any other mode the
        // detectportal success.txt URL. PingBatchFunction also gives mode 1 the longer timeout.
        if (i2 != 1) {
          testUrl = i2 != 2 ? "https://detectportal.firefox.com/success.txt" : "https://www.cloudflare.com/cdn-cgi/trace";
        } else {
          testUrl = "https://www.google.com/robots.txt";
        }
        targetUrl = testUrl;

        Object batchResult = resultData;
        PingBatchFunction pingBatchFunction = new PingBatchFunction(i2, targetUrl);
        batchResult = NetworkResponseUtils.sendBatchWithFallback((JSONArray) batchResult, pingBatchFunction);

        stageName = "results";
        configsArray = (JSONArray) batchResult;
        jsonArray = filteredIndices;

        // Results are matched to links by position, so any count mismatch fails the results stage.
        if (configsArray.length() != jsonArray.size()) {
          throw new IllegalStateException("Check failed.");
        }

        int configsIndex = 0;
        int jsonArrayIndex = 0;
        int arrayIndex = jsonArray.size();
        while (jsonArrayIndex < arrayIndex) {
          int similarIndex = jsonArrayIndex;
          int localIndex = arrayIndex;
          int nextIndex = configsIndex + 1;

          if (configsIndex < 0) { CollectionsKt.throwIndexOverflow(); throw null;}
          int currentIndex = ((Number) jsonArray.get(similarIndex)).intValue();
          JSONObject response = configsArray.getJSONObject(configsIndex);
          completedArray[currentIndex] = true;

          response.getClass();
          // A null delay leaves the -1 in place.
          Number delay = NetworkResponseUtils.parseDelayIfSuccessful(response, i2);
          if (delay != null) {
            delaysArray[currentIndex] = delay.longValue();
          }
          jsonArrayIndex++;
          configsIndex = nextIndex;
          arrayIndex = localIndex;
        }
      }
      resultData = Unit.INSTANCE;
    } catch (Throwable th) {
      resultData = new Failure(th);
    }
    bindResult = resultData;
    Object bindResultData = bindResult;

    Throwable finalError = bindResultData instanceof Failure ? ((Failure) bindResultData).exception : null;

    // error_type is empty on success.
    String errorTypeName = finalError != null ? finalError.getClass().getSimpleName() : "";

    if (replyTo != null) {
      try {
        // arg1 carries the request id back for the client's pending lookup.
        Message replyMessage = Message.obtain(null, 1, requestId, 0);
        Bundle bundle = new Bundle();
        bundle.putLongArray("delays", delaysArray);
        bundle.putInt("process_id", android.os.Process.myPid());
        Long firstVal;
        if (urlsSize == 0) {
          firstVal = null;
        } else {
          firstVal = Long.valueOf(delaysArray[0]);
        }
        // delay repeats delaysArray[0], or is -1 when there are no links.
        bundle.putLong("delay", firstVal != null ? firstVal.longValue() : -1L);

        int allArrayIndex = 0;
        int allCompletedLen = completedArray.length;
        // completed is true only if every link got a batch result; with links [a, b, c] and b
        // unconverted it is false.
        boolean allCompleted = true;
        while (true) {
          if (allArrayIndex >= allCompletedLen) {
            break;
          }
          if (!completedArray[allArrayIndex]) {
            allCompleted = false;
            break;
          }
          allArrayIndex++;
        }

        bundle.putBoolean("completed", allCompleted);
        bundle.putString("stage", stageName);
        bundle.putString("error_type", errorTypeName);
        replyMessage.setData(bundle);

        // A failed send is dropped silently, and nothing here retries the reply.
        replyTo.send(replyMessage);
      } catch (Throwable th3) {}
    }
  }
}
