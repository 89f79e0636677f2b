// Stand-in for AndroidX ActivityResultRegistry: keyed callbacks that get the results of launched intents.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public final class ActivityResultRegistry {
    public final Activity activity;
    public final HashMap<String, Integer> codes = new HashMap<>();
    public final HashMap<Integer, ActivityResultCallback> callbacks = new HashMap<>();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /** A key registered again keeps its request code and gets the new callback. */
    public ActivityResultLauncher register(String key, Object owner, Object contract, ActivityResultCallback callback) {
        Integer code = codes.get(key);
        // Codes count up from 0x10000 in registration order, where AndroidX picks random ones;
        // owner and contract are ignored, so there are no lifecycle checks.
        if (code == null) codes.put(key, code = 0x10000 + codes.size());
        callbacks.put(code, callback);
        return new ActivityResultLauncher(activity, code);
    }

    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = callbacks.get(requestCode);
        if (callback == null) return false;
        callback.onActivityResult(new ActivityResult(resultCode, data));
        return true;
    }
}
