/*
 * Keeps the blocked package names as strings, along with the array they came from.
 */
package config;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The packages from blocked_apps_details, kept out of the tunnel.
 */
public final class BlockedApps {
    public static Object blockedList;
    public static ArrayList<String> packages = new ArrayList<>();

    public static void load(Activity activity, JSONArray list) throws JSONException {
        // packages is emptied first, so if reading fails midway it stays empty and blockedList
        // keeps its old value.
        packages = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getString(i));
        }
        // The new list is swapped in only after every entry has been read.
        packages = names;
        blockedList = list;
    }
}
