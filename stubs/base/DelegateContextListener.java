// Stand-in for AppCompat's OnContextAvailableListener: takes back the delegate's saved state.
package base;

import android.content.Context;
import android.os.Bundle;

import net.galsano.lucky.activity.MainActivity;

public final class DelegateContextListener {
    public final MainActivity activity;
    public Bundle restoredState;

    public DelegateContextListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        // Only keeps the bundle; AppCompat passes it to its delegate's onCreate.
        restoredState = activity.savedStateController.registry.consumeRestoredStateForKey("androidx:appcompat");
    }
}
