/*
 * One click-listener class serves several back and cancel buttons; code decides how owner is cast
 * and what gets closed.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import app.main.ServersFragment;
import garvirix.GarviRixHandler;
import net.galsano.lucky.activity.MainActivity;
import review.ReviewManager;
import ui.dialog.ExitDialog;

/**
 * The "no"/back buttons by code: 1 leaves the server list, 2 closes a confirm dialog, 3 closes the
 * exit dialog, 4 closes the custom dialog (the handler's owner is then that dialog).
 */
public final class CancelClickListener implements View.OnClickListener {
    public final int code;
    public final Object owner;

    public CancelClickListener(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            // Goes through the hosting MainActivity's back handling rather than closing anything
            // itself.
            case 1:
                ((MainActivity) ((ServersFragment) owner).hostActivity).handleBackNavigation();
                return;
            case 2:
                ((Dialog) ((ReviewManager) owner).dialog).dismiss();
                return;
            case 3:
                ((Dialog) ((ExitDialog) owner).dialog).dismiss();
                return;
            // Any code other than 1 to 3 lands here, so owner must be a GarviRixHandler whose
            // owner is a Dialog, or a ClassCastException follows.
            default:
                ((Dialog) ((GarviRixHandler) owner).owner).dismiss();
        }
    }
}
