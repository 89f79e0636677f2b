// Stand-in for Play Core's AppUpdateService: has a binder only when the Play Store is installed; offers no update unless a test sets one.
package updates;

import android.content.Context;

import binding.ServiceBinder;
import logging.CoreLogger;

public final class UpdateService {
    public static CoreLogger logger = new CoreLogger("AppUpdateService");
    /** The version code the store offers; 0 = no update. */
    public static int offeredVersionCode;

    public final Context context;
    public final ServiceBinder binder;

    public UpdateService(Context context) {
        this.context = context;
        ServiceBinder b = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            b = new ServiceBinder();
        } catch (Exception e) { // no Play Store
        }
        binder = b;
    }
}
