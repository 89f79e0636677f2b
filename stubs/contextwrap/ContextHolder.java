// Stand-in for Play Core's context module: holds the (application) context the component is built for.
package contextwrap;

import android.content.Context;

public final class ContextHolder {
    public final Context context;
    public final int code;

    public ContextHolder(Context context, int code) { this.context = context; this.code = code; }
}
