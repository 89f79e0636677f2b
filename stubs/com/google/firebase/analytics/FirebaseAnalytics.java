// Stand-in for Firebase Analytics: records the names of logged events in memory (nothing is sent).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only the name is kept and nothing is uploaded, unlike Firebase Analytics, which queues
        // the event with its parameters for sending.
        events.add(name);
        Log.d("FA", "logEvent " + name + " " + params);
    }
}
