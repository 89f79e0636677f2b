/*
 * Handles the activity result of the permission request made for a VpnRunner, which
 * MainActionRunnable creates in action 5. On success it resets the state, clears connectRequested
 * and connects again. On any other result it only informs the user.
 */
package app.main;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final HomeFragment host;

    public PermissionResultCallback(HomeFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        HomeFragment fragment = this.host;

        // Only RESULT_OK leads to connecting. Any other value shows a long toast. Both paths
        // reset the state to 100 first.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            fragment.updateState(100);
            // Cleared before connect, as on the other direct-connect paths.
            fragment.connectRequested = false;
            fragment.connect();
        } else {
            Toast.makeText(fragment.requireContext(), "Permission not granted.", Toast.LENGTH_LONG).show();
            fragment.updateState(100);
        }
    }
}
