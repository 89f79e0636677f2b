// Stand-in for libv2ray's gomobile entry class: makes V2RayPoint cores.
package libv2ray;

public final class Libv2ray {
    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet cb, boolean isTun) { return new V2RayPoint(cb); }
}
