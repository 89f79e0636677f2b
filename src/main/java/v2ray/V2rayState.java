/*
 * Lists the three connection states that the receivers and the notification distinguish.
 */
package v2ray;

public enum V2rayState {
    V2RAY_CONNECTED,
    V2RAY_CONNECTING,
    V2RAY_DISCONNECTED
}
