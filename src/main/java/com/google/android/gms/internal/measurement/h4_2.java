package com.google.android.gms.internal.measurement;

/** String and hash helpers that R8 outlined. */
public final class h4_2 {
    /** s + i, e.g. ("0", 7) gives "07". */
    public static String f(String s, int i) {
        return s + i;
    }

    /** One hash step: (hash + s.hashCode()) * factor. */
    public static int d(String s, int hash, int factor) {
        return (hash + s.hashCode()) * factor;
    }
}
