/*
 * Static helpers shared by UI code and coroutine code; the UI helpers take the activity they act
 * on and keep no state.
 */
package jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import loading.DialogClickListener;
import status.StatusCode;

/**
 * UI helpers (a one-button dialog, runOnUiThread, the generic error) and the job-state helpers
 * of the coroutine code.
 */
public final class CoroutineUtils {
    /** The state of a job whose body finished while its children still run. */
    public static final Object WAITING_CHILDREN = new StatusCode("COMPLETING_WAITING_CHILDREN");

    /** States are stored unboxed here, so the state itself is the value. */
    public static Object unboxState(Object state) {
        return state;
    }

    /** A dialog that only its button closes; with a listener the button retries. */
    public static void showDialog(Activity activity, String title, String message, DialogClickListener listener) {
        // A finishing activity can no longer show a window, so the dialog is skipped.
        if (activity.isFinishing()) return;
        // With a null listener, the OK button just closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(listener == null ? "OK" : "Retry", listener).show();
    }

    public static void runOnUi(Activity activity, Runnable runnable) {
        // Runs at once when already on the UI thread, and otherwise posts to it.
        activity.runOnUiThread(runnable);
    }

    public static void showError(Activity activity) {
        Toast.makeText(activity, "Something went wrong, please try again.", Toast.LENGTH_SHORT).show();
    }
}
