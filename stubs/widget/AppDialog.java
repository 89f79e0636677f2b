// Stand-in for AppCompatDialog: a plain dialog.
package widget;

import android.app.Activity;
import android.app.Dialog;

public class AppDialog extends Dialog {
    public AppDialog(Activity activity) {
        super(activity);
    }
}
