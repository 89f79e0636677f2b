/*
 * Wraps a Context so callers can look up an installed package's ApplicationInfo through that
 * context's PackageManager. The constructor and of() build the same object. An unknown package
 * name reaches the caller as NameNotFoundException.
 */
package wrappers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** GMS Wrappers.packageManager: package manager calls for a context. */
public final class PackageManagerWrappers {
    public final Context context;

    public PackageManagerWrappers(Context context) {
        this.context = context;
    }

    public static PackageManagerWrappers of(Context context) {
        return new PackageManagerWrappers(context);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
