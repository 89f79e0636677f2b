/*
 * Serves two dialog buttons, with mode deciding what holder and target are: mode 0 expects a
 * ReviewManager and a Runnable, and any other mode an ExitDialog and an Activity. A mismatched
 * pair fails with ClassCastException.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import server.ConnectionState;

import review.ReviewManager;

import garvirix.V2RayVPNService;

public final class ButtonClickListener implements View.OnClickListener {
    public final Object holder;
    public final int mode;
    public final Object target;

    public ButtonClickListener(Object holder, int mode, Object target) {
        this.mode = mode;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ReviewManager reviewManager = (ReviewManager) this.holder;
                Runnable runnable = (Runnable) this.target;
                // The connection time is reset to the default before the runnable runs, so the
                // runnable already sees the new value; the review dialog is dismissed afterwards.
                V2RayVPNService.connectionTime = ConnectionState.defaultConnectionTime;
                runnable.run();
                Dialog dialog = (AlertDialog) reviewManager.dialog;
                if (dialog != null && dialog.isShowing()) {
                    ((AlertDialog) reviewManager.dialog).dismiss();
                    return;
                }
                return;
            default:
                ExitDialog exitDialog = (ExitDialog) this.holder;
                Activity activity = (Activity) this.target;
                Dialog dialog2 = (AlertDialog) exitDialog.dialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    ((AlertDialog) exitDialog.dialog).dismiss();
                }
                // Used by the yes button of ExitDialog with mode 1; the dialog is dismissed before
                // the activity finishes.
                activity.finish();
                return;
        }
    }
}
