/*
 * Builds the request for one libXray pingBatch call from an array of converted configs and returns
 * the results array from the response. ProbeTask creates it with its probe mode and test URL and
 * hands it to NetworkResponseUtils.sendBatchWithFallback. Failures, JSON errors included, are
 * rethrown unchanged.
 */
package app.probe;

import app.routing.XrayConfigs;

import com.lanleria.client.platform_bridge.ProfileProbeService;

import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PingBatchFunction implements Function1 {
  public PingBatchFunction(int timeoutMode, String url) {
    this.timeoutMode = timeoutMode;
    this.url = url;
  }

  public final int timeoutMode;

  public final String url;

  @Override public final Object invoke(Object result) {
    try {
      JSONArray configsArray = (JSONArray)result;
      int noFlags = ProfileProbeService.NO_FLAGS;
      configsArray.getClass();
      ScheduledExecutorService scheduler = XrayConfigs.scheduler;
      // Mode 1, which ProbeTask pairs with the robots.txt URL, gets timeout 8; every other mode
      // gets 5.
      JSONObject config = new JSONObject().put("configs", configsArray).put("timeout",
        timeoutMode == 1 ? 8 : 5);

      JSONObject configUrl = config;
      String urlString = url;
      // The same test URL is sent as both url and locationUrl.
      config = configUrl.put("url", urlString).put("locationUrl", urlString);

      config.getClass();

      JSONObject response_0 = XrayConfigs.callLibXray("pingBatch", config);

      // getJSONArray throws JSONException when results is missing or is not an array, so such a
      // response fails the whole call.
      JSONArray jsonResponse = response_0.getJSONArray("results");
      jsonResponse.getClass();
      return jsonResponse;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Relanza excepciones comprobadas sin declararlas.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
