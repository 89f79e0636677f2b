package app.main;

import android.widget.Toast;

/**
 * Handles the result of the permission request started from MainActionRunnable.
 */
public final class PermissionResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final HomeFragment host;

    public PermissionResultCallback(HomeFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        androidx.activity.result.ActivityResult result2 = (androidx.activity.result.ActivityResult) result;
        HomeFragment fragment = this.host;

        fragment.getClass();
        // Only a value of -1 leads to connecting. Any other value shows a long toast. Both paths
        // reset the state to 100 first.
        if (result2.resultCode == -1) {
            fragment.updateState(100);
            fragment.connectRequested = false;
            fragment.connect();
        } else {
            Toast.makeText(fragment.requireContext(), "Permission not granted.", 1).show();
            fragment.updateState(100);
        }
    }
}
