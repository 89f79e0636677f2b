/*
 * Closes the add-time dialog from either of two controls and logs which control was used.
 */
package ui.dialog;

import android.view.View;

import config.AppConfig;
import util.ConnectionTimeDialog;
import widget.AppDialog;

public final class CloseClickListener implements View.OnClickListener {
    public final ConnectionTimeDialog holder;
    public final int mode;

    public CloseClickListener(ConnectionTimeDialog addTimeDialog, int mode) {
        this.mode = mode;
        this.holder = addTimeDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Both branches dismiss the same dialog when it is showing; mode 0 logs
            // ADD_TIME_CANCEL_BTN and every other mode logs ADD_TIME_CLOSE_IMG, and the event is
            // logged even when no dialog was showing.
            case 0:
                AppDialog shownDialog = (AppDialog) this.holder.dialog;
                if (shownDialog != null && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }
                AppConfig.logEvent("ADD_TIME_CANCEL_BTN");
                return;
            default:
                AppDialog shownDialog2 = (AppDialog) this.holder.dialog;
                if (shownDialog2 != null && shownDialog2.isShowing()) {
                    shownDialog2.dismiss();
                }
                AppConfig.logEvent("ADD_TIME_CLOSE_IMG");
                return;
        }
    }
}
