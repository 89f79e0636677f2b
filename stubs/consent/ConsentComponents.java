// Stand-in for the UMP SDK's component holder: gives the provider of the process-wide ConsentManager.
package consent;

import android.content.Context;

public final class ConsentComponents {
    private static final ConsentComponents INSTANCE = new ConsentComponents();
    public final ConsentInfoProvider consentInfoProvider = new ConsentInfoProvider();

    public static ConsentComponents from(Context context) { return INSTANCE; }
}
