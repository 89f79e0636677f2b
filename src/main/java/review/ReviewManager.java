/*
 * One class serves three roles, told apart by which constructor built it. The ReviewContext form
 * forwards the two review-flow calls to its owner, and the relay form only stores the relay, code
 * and origin. The activity form builds and shows a yes/no confirmation dialog at once.
 * requestReviewFlow and launchReviewFlow both cast owner to ReviewContext, so they work only on
 * the ReviewContext form.
 */
package review;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.analytics.AnalyticsRelay;
import app.main.MainActionRunnable;
import async.PendingTask;
import listeners.CancelClickListener;
import playcore.ReviewContext;
import ui.dialog.ButtonClickListener;
import vpn66.vpnforfree.lucky.tunnel.R;

/**
 * Three roles. With a ReviewContext it is the in-app review manager; with an activity and an action
 * it is a confirm dialog whose yes runs the action; with a relay it is the handle of an analytics
 * listener registered for an origin.
 */
public final class ReviewManager {
    public final Object owner;
    public final int code;
    public final String origin;
    public Object dialog;

    public ReviewManager(ReviewContext context) {
        this(context, 0, null);
    }

    public ReviewManager(AnalyticsRelay relay, int code, String origin) {
        this((Object) relay, code, origin);
    }

    private ReviewManager(Object owner, int code, String origin) {
        this.owner = owner;
        this.code = code;
        this.origin = origin;
    }

    /** Actions 7 and 8 disconnect; any other stops connecting. */
    public ReviewManager(Activity activity, Runnable action) {
        this(activity, 1, null);
        // An action that is not a MainActionRunnable counts as action 0, so it gets the
        // stop-connecting text.
        int act = action instanceof MainActionRunnable ? ((MainActionRunnable) action).action : 0;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_yes_or_no, null);
        ((TextView) view.findViewById(R.id.dyn_tv_description)).setText(act == 7 || act == 8 ? "Do you want to disconnect?" : "Do you want to stop connecting?");
        // The ad holder in the shared yes/no layout is hidden, so this dialog shows no ad.
        view.findViewById(R.id.dyn_native_ads_holder).setVisibility(View.GONE);
        Button yes = view.findViewById(R.id.dyn_btn_yes);
        Button no = view.findViewById(R.id.dyn_btn_no);
        yes.setText("Yes");
        no.setText("No");
        // The listeners receive this manager before dialog is assigned, but clicks can only arrive
        // after show(), by which point dialog holds the AlertDialog.
        yes.setOnClickListener(new ButtonClickListener(this, 0, action));
        no.setOnClickListener(new CancelClickListener(2, this));
        // The dialog is not cancelable, so the back button and touches outside it cannot close it;
        // only the two buttons can.
        AlertDialog shown = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        dialog = shown;
        shown.show();
    }

    /** Asks the review service for the review info. */
    public final PendingTask requestReviewFlow() {
        return ((ReviewContext) owner).requestReviewFlow();
    }

    /** The review flow completes when the user closes it. */
    public final PendingTask launchReviewFlow(Activity activity, Object reviewInfo) {
        return ((ReviewContext) owner).launchReviewFlow(activity, reviewInfo);
    }
}
