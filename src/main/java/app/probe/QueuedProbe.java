/*
 * Holds the proof kind and payload links of a request waiting in ProbeConnection.queued until a
 * service Messenger exists; flushQueue copies them into the outgoing Bundle as proof_kind and
 * payloads. Equality and hashing use both fields.
 */
package app.probe;

import java.util.ArrayList;

public final class QueuedProbe {
  public final int proofKind;
  public final ArrayList uris;

  public QueuedProbe(int proofKind, ArrayList uris) {
    this.uris = uris;
    this.proofKind = proofKind;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (!(other instanceof QueuedProbe)) {
        return false;
      }
      QueuedProbe o = (QueuedProbe) other;

      return this.uris.equals(o.uris) && this.proofKind == o.proofKind;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(this.proofKind) +
      (this.uris.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return "Queued(uris=" + this.uris + ", proofKind=" + this.proofKind + ")";
  }
}
