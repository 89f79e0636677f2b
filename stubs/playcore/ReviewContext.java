// Stand-in for Play In-App Review's context wrapper: keeps the application context.
package playcore;

import android.content.Context;

public final class ReviewContext {
    public final Context context;

    public ReviewContext(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }
}
