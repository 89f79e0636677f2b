/*
 * Builds and immediately shows a cancelable yes-or-no dialog that asks whether to leave the app;
 * the yes button dismisses it and finishes the activity through ButtonClickListener.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import vpn66.vpnforfree.lucky.tunnel.R;

import listeners.CancelClickListener;

public final class ExitDialog {
    public Object dialog;

    public ExitDialog() {
    }

    public ExitDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_yes_or_no, null);
        TextView textView = (TextView) inflate.findViewById(R.id.dyn_tv_description);
        Button button = (Button) inflate.findViewById(R.id.dyn_btn_yes);
        Button button2 = (Button) inflate.findViewById(R.id.dyn_btn_no);
        // 8 is View.GONE, so the ad slot in the shared layout takes no space.
        inflate.findViewById(R.id.dyn_native_ads_holder).setVisibility(8);
        textView.setText("Are you want exit application?");
        button2.setText("No, Cancel");
        button.setText("Yes, Exit");
        CancelClickListener clickListener = new CancelClickListener(3, this);
        button2.setOnClickListener(clickListener);
        button.setOnClickListener(new ButtonClickListener(this, 1, activity));
        builder.setView(inflate);
        builder.setCancelable(true);
        // The dialog is assigned before show, so the button listeners, which read it back from
        // this object, can dismiss it.
        this.dialog = builder.create();
        ((AlertDialog) this.dialog).show();
    }
}
