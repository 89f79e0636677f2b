/*
 * Completion listener for the review-flow request: a failed task is ignored, and a successful one
 * launches the flow with the task's result.
 */
package listener;

import androidx.fragment.app.FragmentActivity;

import async.PendingTask;
import prefs.Prefs;
import review.ReviewManager;

/**
 * Code 1: once the review flow request completes, the review is launched on the activity and
 * recorded as seen.
 */
public final class ReviewCallback implements PendingTask.OnComplete {
    public final ReviewManager manager;
    public final int code;
    public final FragmentActivity activity;

    public ReviewCallback(ReviewManager manager, int code, FragmentActivity activity) {
        this.manager = manager;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public final void onComplete(PendingTask task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
            // The flag is stored without waiting for the launched flow to finish.
            Prefs.put("user_saw_in_app_review", "true");
        }
    }
}
