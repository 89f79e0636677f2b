// Stand-in for UMP's requestConsentInfoUpdate task: grants consent (no form here) and reports on the UI thread.
package consenttask;

import android.app.Activity;

import consent.ConsentManager;
import consentconfig.ConsentParams;
import consentrequest.ConsentRequester;

public final class ConsentUpdateTask implements Runnable {
    private final ConsentRequester requester;
    private final Activity activity;
    private final ConsentParams params;
    private final ConsentManager.OnUpdateSuccess success;
    private final ConsentManager.OnUpdateFailure failure;

    public ConsentUpdateTask(ConsentRequester requester, Activity activity, ConsentParams params,
                             ConsentManager.OnUpdateSuccess success, ConsentManager.OnUpdateFailure failure) {
        this.requester = requester;
        this.activity = activity;
        this.params = params;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void run() {
        ConsentManager m = requester.manager;
        synchronized (m.lock) {
            m.updateRequested = false;
            // Any non-null parameters grant consent in this stub, while UMP's update only
            // refreshes the consent status and leaves the choice to the user's form.
            if (params != null) m.consentObtained = true;
        }
        Runnable report = params != null ? success::onConsentInfoUpdateSuccess
                : () -> failure.onConsentInfoUpdateFailure("Missing request parameters");
        activity.runOnUiThread(report);
    }
}
