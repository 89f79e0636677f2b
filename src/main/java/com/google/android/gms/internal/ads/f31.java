package com.google.android.gms.internal.ads;

/** Kotlin KotlinReflectionNotSupportedError, merged here by R8. */
public class f31 extends Error {
    public f31(String message) {
        super(message);
    }
}
