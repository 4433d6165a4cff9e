/*
 * Runs the same stop steps as StopOrStoreTask's branch 0, in the same order. stopSelf(startId)
 * only stops the service when startId belongs to the most recent start.
 */
package app.vpn.resume;

import com.lanleria.client.vpn.PronetVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Clears the stored record, disconnects and stops the service for the given start id.
public final class StopServiceTask implements Function0 {
    public final PronetVpnService service;
    public final int startId;

    public StopServiceTask(PronetVpnService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    @Override
    public final Object invoke() {
        int i = PronetVpnService.NO_FLAGS;
        PronetVpnService svc = this.service;
        // The record is cleared first, so nothing is resumed after this stop.
        svc.getState().clearRecord();
        svc.disconnect();
        svc.profile = null;
        svc.stopSelf(this.startId);
        return Unit.INSTANCE;
    }
}
