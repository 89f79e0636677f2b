// Stand-in for Glide: fetches an image URL on a background thread and sets the bitmap on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public final class Glide {
    /** The latest URL per view, so an older, slower load never overwrites a newer one. */
    private static final Map<ImageView, String> latest = new WeakHashMap<>();
    private String url;

    public static Glide with(Context context) { return new Glide(); }

    public Glide load(String url) { this.url = url; return this; }

    public void into(ImageView view) {
        String u = url;
        synchronized (latest) { latest.put(view, u); }
        // A null URL leaves the current image, where Glide clears the view.
        if (u == null) return;
        new Thread(() -> {
            Bitmap bmp;
            try {
                URLConnection c = new URL(u).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                // Decoded at full size with no cache, where Glide downsamples to the view and
                // caches.
                try (InputStream in = c.getInputStream()) { bmp = BitmapFactory.decodeStream(in); }
            } catch (Exception e) {
                return; // the view is left as it is
            }
            if (bmp != null) new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (latest) { if (u.equals(latest.get(view))) view.setImageBitmap(bmp); }
            });
        }, "glide-load").start();
    }
}
