/*
 * Reads the Android API level once, at class load, for code that runs both on and off Android.
 */
package app.error;

/** Kotlin ReflectSdkVersion: Build.VERSION.SDK_INT read by reflection on an Android VM; null elsewhere. */
public final class ApiVersion {
    /**
     * Read once when the class loads; null means the level is unknown.
     */
    public static Integer sdkInt = read();

    static Integer read() {
        // Elsewhere Build.VERSION fails to load, and stays failed for every user.
        if (!"Dalvik".equals(System.getProperty("java.vm.name"))) {
            return null;
        }
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            // A non-positive or non-integer value is treated as unknown.
            return value instanceof Integer && (Integer) value > 0 ? (Integer) value : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
