// Stand-in for UMP's ConsentInformation: tracks whether consent was obtained and an update is pending.
package consent;

import consentrequest.ConsentRequester;

public final class ConsentManager {
    public interface OnUpdateSuccess { void onConsentInfoUpdateSuccess(); }
    public interface OnUpdateFailure { void onConsentInfoUpdateFailure(String message); }

    public final Object lock = new Object();
    public boolean updateRequested;
    /** Set by ConsentUpdateTask once consent is obtained. */
    public boolean consentObtained;
    public ConsentRequester requester = new ConsentRequester(this);

    public boolean canRequestAds() {
        // True only after an update with parameters in this stub; UMP's canRequestAds is also true
        // when consent is not required.
        synchronized (lock) { return consentObtained; }
    }
}
