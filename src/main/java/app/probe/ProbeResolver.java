/*
 * Holds two separate pieces. resolvePublicAddress accepts a host only when every address it
 * resolves to lies outside the local, reserved and documentation ranges checked here. The
 * EventChannel stream handler attaches or detaches the status sink kept in StatusBridge. Every
 * rejection path logs INVALID_PROBE through ProbeLog and then returns null.
 */
package app.probe;

import android.os.Handler;

import app.vpn.resume.StatusBridge;

import e5.ProbeLog;

import io.flutter.plugin.common.EventChannel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;

/**
 * Gestiona el EventChannel de estado y la resolución de IPs públicas para los probes.
 */
public final class ProbeResolver implements EventChannel.StreamHandler {

  /**
   * Resuelve el hostname y devuelve la primera dirección, o lanza IllegalArgumentException("INVALID_PROBE") si el host contiene '%'
   * o si alguna dirección resuelta es local, reservada, bogon o de documentación.
   */
  public static InetAddress resolvePublicAddress(String host) throws UnknownHostException {
    // Fuerza la inicialización de GetAllByNameFunction.
    int index = GetAllByNameFunction.INDEX;
    // 37 = '%': se rechazan direcciones con identificador de zona.
    if (host.indexOf(37, 0) >= 0) {
      ProbeLog.log("INVALID_PROBE");
      return null;
    }
    // Resolution failure propagates as UnknownHostException. Rejections throw IllegalArgumentException("INVALID_PROBE").
    InetAddress[] addresses = InetAddress.getAllByName(host);
    if (addresses.length == 0) {
      ProbeLog.log("INVALID_PROBE");
      return null;
    }
    // All addresses must pass; a single private or reserved record rejects the whole host.
    for (int i = 0, n = addresses.length; i < n; i++) {
      InetAddress address = addresses[i];
      address.getClass();
      byte[] addr = address.getAddress();
      addr.getClass();
      // Masks each byte to its unsigned value, so byte -64 becomes 192.
      ArrayList octets = new ArrayList(addr.length);
      for (byte b : addr) {
        octets.add(255 & b);
      }
      // These JDK checks cover wildcard, loopback, link-local, site-local (10/8, 172.16/12,
      // 192.168/16, fec0::/10) and multicast addresses in either family.
      if (address.isAnyLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isSiteLocalAddress() || address.isMulticastAddress()) {
        ProbeLog.log("INVALID_PROBE");
        return null;
      }
      if (octets.size() == 4) {
        int b0 = ((Number) octets.get(0)).intValue();
        int b1 = ((Number) octets.get(1)).intValue();

        if (b0 == 0) {
          ProbeLog.log("INVALID_PROBE");
          return null;
        }

        // IPv4 bogons / doc / reserved ranges
        if (b0 == 10 || b0 == 127 ||
          b0 >= 224 ||
          (b0 == 100 && 64 <= b1 && b1 < 128) ||
          (b0 == 169 && b1 == 254) ||
          (b0 == 172 && 16 <= b1 && b1 < 32) ||
          (b0 == 192 && (
            b1 == 168 ||
              (b1 == 0 && CollectionsKt.listOf(new Integer[]{0, 2}).contains(octets.get(2))) ||
              (b1 == 88 && ((Number) octets.get(2)).intValue() == 99)
            )
          ) ||
          (b0 == 198 && (
            (18 <= b1 && b1 < 20) || (b1 == 51 && ((Number) octets.get(2)).intValue() == 100)
          )) ||
          (b0 == 203 && b1 == 0 && ((Number) octets.get(2)).intValue() == 113)
        ) {
          ProbeLog.log("INVALID_PROBE");
          return null;
        }
      } else if (octets.size() == 16) {
        // IPv6 bogons / doc
        if (
          (32 > ((Number) octets.get(0)).intValue() || ((Number) octets.get(0)).intValue() >= 64) ||
            (((Number) octets.get(0)).intValue() == 32 && ((Number) octets.get(1)).intValue() == 1 && ((Number) octets.get(2)).intValue() < 2) ||
            (((Number) octets.get(0)).intValue() == 32 && ((Number) octets.get(1)).intValue() == 1 && ((Number) octets.get(2)).intValue() == 13 && ((Number) octets.get(3)).intValue() == 184) ||
            (((Number) octets.get(0)).intValue() == 32 && ((Number) octets.get(1)).intValue() == 2) ||
            (((Number) octets.get(0)).intValue() == 63 && ((Number) octets.get(1)).intValue() == 255 && ((Number) octets.get(2)).intValue() < 16)
        ) {
          // IPv6 passes only inside 2000::/3 (first byte 32 to 63), and not in 2001::/23,
          // 2001:db8::/32, 2002::/16 or 3fff::/20. An fc00:: address fails because its first byte
          // is 252.
          ProbeLog.log("INVALID_PROBE");
          return null;
        }
      } else {
        // Address lengths other than 4 or 16 bytes are rejected.
        ProbeLog.log("INVALID_PROBE");
        return null;
      }
    }
    if (addresses.length == 0) {
      throw new NoSuchElementException("Array is empty.");
    }
    // The first address is returned, in the order getAllByName gave.
    return addresses[0];
  }

  @Override
  public void onListen(Object arguments, EventChannel.EventSink sink) {
    Handler handler = StatusBridge.handler;
    // The sink is stored for later status pushes, and the current status map goes out immediately,
    // so a new listener does not wait for the next change.
    StatusBridge.profile = sink;
    // Enviar estado inicial
    sink.success(StatusBridge.buildStatusMap());
  }
  
  @Override
  public void onCancel(Object arguments) {
    Handler handler = StatusBridge.handler;
    // Clears the sink stored by onListen.
    StatusBridge.profile = null;
  }
}
