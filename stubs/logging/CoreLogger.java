// Stand-in for Play Core's logger: formats messages under a sub-tag and logs them as "PlayCore".
package logging;

import android.util.Log;

import java.util.Locale;

public final class CoreLogger {
    public final String tag;

    public CoreLogger(String tag) { this.tag = tag; }

    public static String format(String tag, String fmt, Object[] args) {
        String msg = args == null || args.length == 0 ? fmt : String.format(Locale.US, fmt, args);
        return tag == null || tag.isEmpty() ? msg : tag + " : " + msg;
    }

    public void info(String fmt, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) Log.i("PlayCore", format(tag, fmt, args));
    }
}
