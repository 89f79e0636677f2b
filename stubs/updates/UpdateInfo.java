// Stand-in for Play Core's AppUpdateInfo: whether an update is offered, and the store intent for it.
package updates;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UpdateInfo {
    private final Context context;
    private final String packageName;
    private final boolean updateAvailable;
    public boolean flowStarted;

    public UpdateInfo(Context context, String packageName, boolean updateAvailable) {
        this.context = context;
        this.packageName = packageName;
        this.updateAvailable = updateAvailable;
    }

    public PendingIntent getUpdateIntent(UpdateOptions options) {
        if (!updateAvailable || options == null) return null;
        // Opens the store listing in this stub, where Play Core's update intent starts the in-app
        // update flow.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        return PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
    }
}
