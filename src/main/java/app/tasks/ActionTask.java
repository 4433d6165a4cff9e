/*
 * A Runnable whose behavior kind selects. It either invokes a Function0 payload, or reads the
 * payload as a StartRequest and then stops the service or refreshes its status. Any kind other
 * than 10 takes the second branch.
 */
package app.tasks;

import app.vpn.resume.StartRequest;
import app.vpn.resume.StatusBridge;

import com.lanleria.client.vpn.PronetVpnService;

import kotlin.jvm.functions.Function0;

// Kind 10 runs a posted action; kind 11 is the connected session's once-a-second tick.
public final class ActionTask implements Runnable {
    public final int kind;
    public final PronetVpnService service;
    public final Object payload;

    public ActionTask(int kind, PronetVpnService service, Object payload) {
        this.kind = kind;
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (kind == 10) {
            ((Function0) payload).invoke();
        } else if (System.currentTimeMillis() >= ((StartRequest) payload).expiresAt) {
            // expiresAt is compared with currentTimeMillis, so it must be epoch milliseconds; at
            // exactly expiresAt the profile already counts as expired.
            service.stopWithError("PROFILE_EXPIRED");
        } else {
            // While not expired, this republishes status 1 with the unchanged StatusBridge phase.
            StatusBridge.updateStatus(1, StatusBridge.phase);
        }
    }
}
