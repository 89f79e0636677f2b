// Stand-in for UMP's consent-info updater: owns the background thread that consent updates run on.
package consentrequest;

import java.util.concurrent.Executors;

import consent.ConsentManager;

public final class ConsentRequester {
    public final ConsentManager manager;
    public Object executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "consent");
        t.setDaemon(true);
        return t;
    });

    public ConsentRequester(ConsentManager manager) { this.manager = manager; }
}
