/*
 * Shared static connection data: the state starts as disconnected, and the other fields stay unset
 * until assigned.
 */
package v2ray;

/**
 * The V2Ray connection's state, the config in use and the notification's icon and name.
 */
public final class V2rayController {
    public static V2rayState state = V2rayState.V2RAY_DISCONNECTED;
    public static Object activeConfig;
    public static int notificationIcon;
    public static String applicationName;
}
