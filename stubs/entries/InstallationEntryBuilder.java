// Stand-in for Play Core's app-update component: holds the lazy AppUpdateManager provider.
package entries;

import binding.LazyProvider;

public final class InstallationEntryBuilder {
    public final LazyProvider managerProvider;

    public InstallationEntryBuilder(LazyProvider managerProvider) { this.managerProvider = managerProvider; }
}
