/*
 * Pairs the Flutter result callback of one in-flight probe with a batch flag. ProbeConnection
 * stores it under the request id, and the reply handler uses the flag to answer with either the
 * whole delay list or a single delay.
 */
package app.probe;

import io.flutter.plugin.common.MethodChannel;

public final class PendingProbe {
  public final boolean batch;
  public final MethodChannel.Result result;

  public PendingProbe(MethodChannel.Result result, boolean batch) {
    this.result = result;
    this.batch = batch;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof PendingProbe)) {
        return false;
      }
      PendingProbe o = (PendingProbe) other;

      return this.result.equals(o.result) && this.batch == o.batch;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Boolean.hashCode(this.batch) +
      (this.result.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return "Pending(result=" + this.result + ", batch=" + this.batch + ")";
  }
}
