// Stand-in for Play Core's app-update component singleton (plus the app's google-services value lookup).
package updates;

import entries.InstallationEntryBuilder;

public final class UpdateComponents {
    public static InstallationEntryBuilder component;

    /** Values are handed on undecoded. */
    public static String decodeValue(String s) { return s; }
}
