package com.bumptech.glide;

import results.ResultCallback;

/** Holds the preloaded "main_before_connect" full-screen ad; null when none is ready. */
public final class d_2 {
    public static ResultCallback b;
}
