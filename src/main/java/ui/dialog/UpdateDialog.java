/*
 * Decides from a server-supplied JSON object whether to offer an app update and, if so, shows a
 * non-cancelable dialog describing it. The constructor pulls out the version_details object,
 * stores its update link in the static updateUrl that UpdateClickListener reads, asks shouldShow
 * and then calls showDialog. Any exception along the way is swallowed, so bad or missing data just
 * means no dialog.
 */
package ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import vpn66.vpnforfree.lucky.tunnel.R;

public final class UpdateDialog {
    public final Activity activity;
    public AlertDialog dialog;
    public JSONObject details;
    /**
     * Static, so it holds the link from the most recently constructed dialog and is shared by
     * every instance.
     */
    public static String updateUrl;

    public UpdateDialog(Activity activity2, JSONObject jSONObject) {
        this.activity = activity2;
        try {
            this.details = jSONObject.getJSONObject("version_details");
            updateUrl = this.details.getString("update_button_event_url");
            if (shouldShow()) {
                showDialog();
            }
        } catch (Exception unused) {
        }
    }

    public final void showDialog() throws JSONException {
        Activity activity2 = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
        View inflate = activity2.getLayoutInflater().inflate(R.layout.dialog_update, null);
        builder.setView(inflate);
        TextView textView = (TextView) inflate.findViewById(R.id.du_update_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.du_update_description);
        TextView textView3 = (TextView) inflate.findViewById(R.id.du_update_version);
        TextView textView4 = (TextView) inflate.findViewById(R.id.du_update_size);
        JSONObject jSONObject = this.details;
        textView.setText(jSONObject.getString("update_title"));
        textView2.setText(jSONObject.getString("update_details"));
        StringBuilder sb = new StringBuilder("New version : ");
        sb.append(jSONObject.getString("latest_version"));
        textView3.setText(sb.toString());
        StringBuilder sb2 = new StringBuilder("Update Size : ");
        sb2.append(jSONObject.getString("update_size"));
        sb2.append(" MB");
        textView4.setText(sb2.toString());
        // The size text is filled in but hidden.
        textView4.setVisibility(View.GONE);
        // With a forced update the later button is hidden, and since the dialog is not cancelable
        // the only choice left is update now.
        if (jSONObject.getString("force_update_enabled").equals("true")) {
            inflate.findViewById(R.id.du_update_later).setVisibility(View.GONE);
        }
        // Listeners are attached even when the later button is hidden; mode 0 dismisses the dialog
        // and mode 1 opens updateUrl.
        inflate.findViewById(R.id.du_update_later).setOnClickListener(new UpdateClickListener(this, 0));
        inflate.findViewById(R.id.du_update_now).setOnClickListener(new UpdateClickListener(this, 1));
        builder.setCancelable(false);
        this.dialog = builder.create();
        this.dialog.show();
    }

    public final boolean shouldShow() {
        JSONObject jSONObject = this.details;
        try {
            // With status enable, the dialog shows only when latest_version parses to an integer
            // above 4. With random, nextInt(10) must also be even, which holds for 5 of its 10
            // values, so about half the time. Any other status, or a non-numeric version that
            // makes Integer.valueOf throw, gives false.
            if (jSONObject.getString("update_show_status").equals("enable")) {
                if (Integer.valueOf(jSONObject.getString("latest_version")).intValue() > 4) {
                    return true;
                }
                return false;
            } else if (!jSONObject.getString("update_show_status").equals("random")) {
                return false;
            } else {
                // Example: with status random and latest_version 5, a draw of 4 gives 4 % 2 = 0
                // and 5 > 4, so true, while a draw of 7 gives false.
                if (new Random().nextInt(10) % 2 != 0 || Integer.valueOf(jSONObject.getString("latest_version")).intValue() <= 4) {
                    return false;
                }
                return true;
            }
        } catch (Exception unused) {
            return false;
        }
    }
}
