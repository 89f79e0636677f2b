// Stand-in for libv2ray's V2RayPoint: checks the config, drives the service callbacks and reports status; no tunnel, no network.
package libv2ray;

import org.json.JSONObject;

public final class V2RayPoint {
    private final V2RayVPNServiceSupportsSet cb;
    private volatile boolean running;
    private Thread loop;
    public String configureFileContent;
    public String domainName;

    V2RayPoint(V2RayVPNServiceSupportsSet cb) { this.cb = cb; }

    public synchronized void runLoop(boolean preferIPv6) throws Exception {
        if (running) return;
        if (configureFileContent == null) throw new Exception("no config");
        // The config is parsed only to check that it is JSON and is then dropped; the real core
        // builds its proxy from it.
        new JSONObject(configureFileContent);
        cb.prepare();
        running = true; // set first, so a setup that re-enters runLoop returns at once
        long r = cb.setup(configureFileContent);
        if (r < 0) {
            running = false;
            throw new Exception("setup failed: " + r);
        }
        loop = new Thread(() -> {
            while (running) {
                cb.onEmitStatus(0, "Running");
                try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
            }
        }, "v2ray-loop");
        loop.setDaemon(true);
        loop.start();
    }

    public void stopLoop() throws Exception {
        synchronized (this) {
            if (!running) return;
            running = false; // cleared first, so a shutdown that re-enters stopLoop returns at once
            if (loop != null) loop.interrupt();
        }
        cb.shutdown();
    }

    public boolean getIsRunning() { return running; }

    /** No tunnel here, so no traffic is ever counted. */
    public long queryStats(String tag, String direct) { return 0; }
}
