package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Outlined ContextCompat.getSystemService for the notification manager.
 */
public final class hq1 {
    public static Object v(Context context) {
        return context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
