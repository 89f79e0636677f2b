/*
 * Holds a wait dialog with its activity and image; setMode records which flow is waiting before
 * showing the dialog, and dismiss hides it only while it is showing.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;

/**
 * The wait dialog shown while an ad flow loads: mode 1 before the server list, 2 before a
 * disconnect. setMode shows it.
 */
public final class ProcessDialog {
    public Activity activity;
    public ImageView processImage;
    public AlertDialog dialog;
    public int mode;

    public final void setMode(int mode) {
        this.mode = mode;
        dialog.show();
    }

    public final void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
