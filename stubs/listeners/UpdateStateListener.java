// Stand-in for the app's Play Core InstallStateUpdatedListener: logs when a downloaded update is ready.
package listeners;

import android.util.Log;

import net.galsano.lucky.activity.MainActivity;
import updates.UpdateManager;

public final class UpdateStateListener implements UpdateManager.InstallStateListener {
    public final MainActivity activity;

    public UpdateStateListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onStateUpdate(int installStatus) {
        if (installStatus == 11) Log.i("PlayCore", "Update downloaded and ready to install");
    }
}
