/*
 * Both taskId 0 and taskId 1 clear retryFuture before connect, so later code such as
 * ResumeProfileTask finds no future to cancel once the scheduled retry has fired. Any other id
 * calls teardown(false) and drops the profile.
 */
package app.vpn.resume;

import com.lanleria.client.vpn.PronetVpnService;

// Runnable posted for the service: taskId 0 and 1 retry the connection, any other value tears the tunnel down.
public final class ServiceResetTask implements Runnable {
    public final int taskId;
    public final PronetVpnService service;

    public ServiceResetTask(PronetVpnService service, int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        PronetVpnService service = this.service;
        switch (i) {
            case 0:
                service.retryFuture = null;
                service.connect();
                return;
            case 1:
                service.retryFuture = null;
                service.connect();
                return;
            default:
                int i2 = PronetVpnService.NO_FLAGS;
                service.teardown(false);
                // After this the service holds no profile, so a later start without a request has
                // to load the stored record.
                service.profile = null;
                return;
        }
    }
}
