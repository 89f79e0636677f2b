// Stand-in for AndroidX ActivityResultLauncher: starts the intent for its registry's request code.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

public final class ActivityResultLauncher {
    public final Activity activity;
    public final int requestCode;

    public ActivityResultLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void launch(Intent input) {
        // Starts the intent exactly as given, where AndroidX builds it through the registered
        // contract.
        activity.startActivityForResult(input, requestCode);
    }
}
