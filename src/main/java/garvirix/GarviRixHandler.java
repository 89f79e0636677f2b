/*
 * Handles ad, result, dialog and VPN-service callbacks for whatever object it is given as owner.
 * Each callback casts owner to the type it expects: HomeFragment for the ad and result callbacks,
 * and V2RayVPNService for protect, setup and shutdown. Every instance must therefore be used only
 * with the callbacks that match its owner. showCustomDialog builds a dialog from JSON fields and
 * replaces owner with the created Dialog. isCustomDialogEnabled reads AppConfig to decide whether
 * that dialog should appear.
 */
package garvirix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import libv2ray.V2RayVPNServiceSupportsSet;

import org.json.JSONException;
import org.json.JSONObject;

import vpn66.vpnforfree.lucky.tunnel.R;

import review.ReviewManager;

import callbacks.ServiceCallback;

import results.ResultCallback;

import prefs.Prefs;

import loading.DialogClickListener;

import listeners.CancelClickListener;

import config.AppConfig;

import app.main.HomeFragment;

import app.main.MainActionRunnable;

public final class GarviRixHandler implements V2RayVPNServiceSupportsSet, ServiceCallback {

    /**
     * Holds a HomeFragment, a V2RayVPNService or, after showCustomDialog, a Dialog; the casts are
     * unchecked, so the wrong type throws ClassCastException.
     */
    public Object owner;

    public GarviRixHandler(Object owner) {
        this.owner = owner;
    }

    /**
     * Returns true for "enable", and for "random" when nextInt(10) is even, which is five of ten
     * outcomes. It returns false for any other value or any exception, such as a missing key.
     */
    public static boolean isCustomDialogEnabled() {
        try {
            if (AppConfig.config.getJSONObject("custom_dialog_details").getString("custom_dialog_show_status").equals("enable")) {
                return true;
            }
            if (AppConfig.config.getJSONObject("custom_dialog_details").getString("custom_dialog_show_status").equals("random")){
                if (new Random().nextInt(10) % 2 == 0){
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }

    }

    public final void showCustomDialog(Activity activity, JSONObject jsonObject) throws JSONException {
        // The value is discarded, but the call throws JSONException for a missing key before any
        // view is built.
        jsonObject.getString("custom_dialog_time");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_custom, null);

        builder.setView(view);

        TextView titleTV = view.findViewById(R.id.dc_title);
        TextView descTV = view.findViewById(R.id.dc_description);
        LinearLayout btnLinear = view.findViewById(R.id.dc_btn_click);
        TextView buttonTV = view.findViewById(R.id.dc_tv_click);
        LinearLayout cancelLinear = view.findViewById(R.id.dc_cancel);


        titleTV.setText(jsonObject.getString("custom_dialog_title"));
        descTV.setText(jsonObject.getString("custom_dialog_details"));
        buttonTV.setText(jsonObject.getString("custom_dialog_button_title"));

        // The dialog's time is stored under last_custom_dialog_time before the dialog is shown.
        Prefs.putString("last_custom_dialog_time", jsonObject.getString("custom_dialog_time"));

        btnLinear.setOnClickListener(new DialogClickListener(activity, jsonObject, 0));

        cancelLinear.setOnClickListener(new CancelClickListener(4, this));

        // The back button and taps outside will not dismiss the dialog.
        builder.setCancelable(false);

        // The previous owner is lost here, so casts of owner to HomeFragment or V2RayVPNService on
        // this instance fail afterwards.
        this.owner = builder.create();

        ((Dialog) this.owner).show();
    }

    /**
     * Dismisses the fragment's progress dialog, then creates a ReviewManager with a
     * MainActionRunnable built from code 7; owner must be a HomeFragment.
     */
    @Override
    public final void onAdDismissed() {
        ((HomeFragment) this.owner).processDialog.dismiss();
        new ReviewManager(((HomeFragment) this.owner).requireActivity(), new MainActionRunnable((HomeFragment) this.owner, 7));
    }

    /**
     * Ignores the status and reports 0.
     */
    @Override
    public final long onEmitStatus(long code, String status) {
        return 0L;
    }

    @Override
    public final long prepare() {
        return 0L;
    }

    /**
     * Passes the descriptor, narrowed to int, to the controller's protectSocket; with no
     * controller it returns true without calling anything.
     */
    @Override
    public final boolean protect(long fd) {
        V2RayVPNService v2RayVPNService = (V2RayVPNService) this.owner;
        if (v2RayVPNService.controller != null) {
            return v2RayVPNService.controller.protectSocket((int) fd);
        }
        return true;
    }

    /**
     * After dismissing the progress dialog, it launches the callback on success, or on failure
     * creates a ReviewManager whose MainActionRunnable uses code 8.
     */
    @Override
    public final void handleResult(boolean success, ResultCallback resultCallback) {
        ((HomeFragment) this.owner).processDialog.dismiss();
        if (success) {
            resultCallback.launch(((HomeFragment) this.owner).requireActivity());
        } else {
            new ReviewManager(((HomeFragment) this.owner).requireActivity(), new MainActionRunnable((HomeFragment) this.owner, 8));
        }
    }

    /**
     * Starts the controller's loop and returns 0, logging and returning -1 if that throws. With no
     * controller it returns 0 without starting anything.
     */
    @Override
    public final long setup(String config) {
        V2RayVPNService v2RayVPNService = (V2RayVPNService) this.owner;
        if (v2RayVPNService.controller != null) {

            try {
                v2RayVPNService.controller.startLoop();
            } catch (Exception e) {
                Log.e(V2RayVPNService.class.getSimpleName(), "setup failed => ", e);
                return -1;
            }
        }
        return 0L;
    }

    /**
     * Returns -1 when there is no controller or stopLoop throws. On success it clears the
     * controller, so later setup calls start nothing and protect returns true.
     */
    @Override
    public final long shutdown() {
        V2RayVPNService v2RayVPNService = (V2RayVPNService) this.owner;
        if (v2RayVPNService.controller == null) {
            Log.e(V2RayVPNService.class.getSimpleName(), "shutdown failed => can`t find initial service.");
            return -1L;
        }
        try {
            v2RayVPNService.controller.stopLoop();
            ((V2RayVPNService) this.owner).controller = null;
            return 0L;
        } catch (Exception e) {
            Log.e(V2RayVPNService.class.getSimpleName(), "shutdown failed =>", e);
            return -1L;
        }
    }

    /**
     * Leaves owner null, so every instance method except showCustomDialog throws
     * NullPointerException until owner is set.
     */
    public GarviRixHandler() {}
}
