package com.bumptech.glide;

/** GMS Preconditions.checkNotNull, merged here by R8. */
public final class c_2 {
    public static Object s(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
