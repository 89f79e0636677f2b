/*
 * Implements both dialog and view click interfaces, so one class serves the retry buttons and the
 * custom dialog's link; which fields are set depends on the constructor. A dialog click hands the
 * stored response count, activity, context and callback back to the loader, and a view click opens
 * the url from details.
 */
package loading;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

import app.continuation.ContinuationUtils;
import jobs.CoroutineUtils;

/**
 * Dialog buttons. As a load dialog's retry (modes 0 and 4) it loads the app data again with the
 * response count it was given; as the custom dialog's button (the JSON ctor) it opens
 * custom_dialog_button_url.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final Activity activity;
    public final Context context;
    public final LoadCallback callback;
    public final JSONObject details;
    public final int responses;
    public final int mode;

    public DialogClickListener(Activity activity, JSONObject details, int mode) {
        // The activity doubles as context, and callback is null with responses 0, so this form
        // suits only the view click.
        this(activity, activity, null, details, 0, mode);
    }

    public DialogClickListener(Activity activity, Context context, LoadCallback callback, int responses, int mode) {
        this(activity, context, callback, null, responses, mode);
    }

    private DialogClickListener(Activity activity, Context context, LoadCallback callback, JSONObject details, int responses, int mode) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;
        this.details = details;
        this.responses = responses;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Uses the count given at construction; LoadTask passes 0, so a retry starts a fresh round
        // of tries.
        ContinuationUtils.checkNetworkAndLoad(responses, activity, context, callback);
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(details.getString("custom_dialog_button_url"))));
        } catch (Exception e) {
            // A missing key, a bad url or no app able to open it shows the generic toast.
            CoroutineUtils.showError(activity);
        }
    }
}
