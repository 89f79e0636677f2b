// Stand-in for libv2ray's gomobile callback interface: the VPN service side the core calls back.
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long code, String status);
    long prepare();
    boolean protect(long fd);
    long setup(String config);
    long shutdown();
}
