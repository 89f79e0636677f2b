/*
 * Static access to one SharedPreferences instance and its editor, both of which must be assigned
 * before any call. Writes use apply, so reads see them at once while the disk write happens later.
 */
package prefs;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The "galsano_PREF_V1" preferences, set up by MainApplication. put/get are the same as
 * putString/getString.
 */
public final class Prefs {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** The banner slides (img_url, title, click_url) from banner_services_list. */
    public static void setBannerServices(JSONArray slides) {
        // Stored as the array's JSON text under banner_services, replacing any earlier slides.
        putString("banner_services", slides.toString());
    }

    /** The saved slides as JSONObjects; null when none were saved or they do not parse. */
    public static List getSlides() {
        String saved = getString("banner_services", null);
        if (saved == null) return null;
        try {
            JSONArray slides = new JSONArray(saved);
            ArrayList list = new ArrayList();
            // getJSONObject throws for an element that is not an object, so one bad entry makes
            // the whole result null.
            for (int i = 0; i < slides.length(); i++) list.add(slides.getJSONObject(i));
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
