/*
 * The stop branch clears the stored record before disconnecting, so a later start without a
 * request finds nothing to resume. It then drops the profile and calls stopSelf() without a start
 * id, which stops the service even if newer starts arrived.
 */
package app.vpn.resume;

import com.lanleria.client.vpn.PronetVpnService;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// taskId 0: clears the stored record and stops the service; otherwise creates the ResumeStore.
public final class StopOrStoreTask implements Function0 {
    public final int taskId;
    public final PronetVpnService service;

    public StopOrStoreTask(PronetVpnService service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        int i = this.taskId;
        PronetVpnService service = this.service;
        switch (i) {
            case 0:
                int i2 = PronetVpnService.NO_FLAGS;
                service.getState().clearRecord();
                service.disconnect();
                service.profile = null;
                service.stopSelf();
                return Unit.INSTANCE;
            default:
                int i3 = PronetVpnService.NO_FLAGS;
                // Built on the application context rather than the service; requireNonNull throws
                // if that context is null.
                return new ResumeStore(Objects.requireNonNull(service.getApplicationContext()));
        }
    }
}
