// Stand-in for UMP's lazy ConsentInformation provider: makes one ConsentManager per process.
package consent;

public final class ConsentInfoProvider {
    private ConsentManager manager;

    public synchronized Object get() {
        if (manager == null) manager = new ConsentManager();
        return manager;
    }
}
