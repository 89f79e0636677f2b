/*
 * Handles the two buttons of UpdateDialog: mode 0 closes the dialog, and any other mode opens the
 * shared update link in whatever app handles it.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class UpdateClickListener implements View.OnClickListener {
    public final int mode;
    public final UpdateDialog owner;

    public UpdateClickListener(UpdateDialog updateDialog, int i) {
        this.mode = i;
        this.owner = updateDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Dialog dialog = this.owner.dialog;
                if (dialog != null && dialog.isShowing()) {
                    this.owner.dialog.dismiss();
                    return;
                }
                return;
            default:
                UpdateDialog updateDialog = this.owner;
                Activity activity = updateDialog.activity;
                try {
                    // The value is discarded, but a missing latest_version throws here and ends in
                    // the toast, as do a null link and an ActivityNotFoundException when no app
                    // can open the link.
                    updateDialog.details.getString("latest_version");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(UpdateDialog.updateUrl));
                    activity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(activity, "Can`t Load!", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
