// Stand-in for Play In-App Review's context wrapper and review service: keeps the application context; a review request is answered at once, and a launched flow completes at once.
package playcore;

import android.app.Activity;
import android.content.Context;

import async.PendingTask;
import async.ResultSource;

public final class ReviewContext {
    public final Context context;

    public ReviewContext(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** The review info names the context it was asked for. */
    public PendingTask requestReviewFlow() {
        ResultSource source = new ResultSource();
        source.setResult(this);
        return source.task;
    }

    public PendingTask launchReviewFlow(Activity activity, Object reviewInfo) {
        // No review card is shown in this stub, whereas Play's launchReviewFlow may display one
        // before completing.
        ResultSource source = new ResultSource();
        source.setResult(null);
        return source.task;
    }
}
