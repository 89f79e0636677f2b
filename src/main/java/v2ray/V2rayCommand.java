/*
 * Names the two commands the V2Ray service accepts: start and stop.
 */
package v2ray;

/**
 * The "COMMAND" extra of the V2Ray VPN service's intents.
 */
public enum V2rayCommand {
    START_SERVICE,
    STOP_SERVICE
}
