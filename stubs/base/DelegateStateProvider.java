// Stand-in for AppCompat's saved-state provider of the delegate: saves the activity's night mode.
package base;

import android.content.res.Configuration;
import android.os.Bundle;

import net.galsano.lucky.activity.MainActivity;

public final class DelegateStateProvider {
    public final MainActivity activity;

    public DelegateStateProvider(MainActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("appcompat:local_night_mode", activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        return state;
    }
}
