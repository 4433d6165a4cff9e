/*
 * Runs ProfileProbeService unchanged under a second service class.
 */
package com.lanleria.client.platform_bridge;

public final class SecondaryProfileProbeService extends ProfileProbeService {
}
