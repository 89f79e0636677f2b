// Stand-in for Play Core's requestUpdateInfo call: asks the "store" for the offered version and completes the task with an UpdateInfo.
package updates;

import async.ResultSource;
import binding.ServiceBinder;

public final class UpdateRequestTask implements Runnable {
    private final UpdateService service;
    private final String packageName;
    private final ResultSource source;
    private final UpdateRequestTask inner;

    public UpdateRequestTask(UpdateService service, ResultSource source, String packageName, ResultSource result) {
        this.service = service;
        this.packageName = packageName;
        this.source = result;
        inner = null;
    }

    /** The posted wrapper: runs the request on the binder's thread, failing the task if it throws. */
    public UpdateRequestTask(ServiceBinder binder, ResultSource source, ResultSource result, UpdateRequestTask request, int code) {
        service = null;
        packageName = null;
        this.source = result;
        inner = request;
    }

    @Override
    public void run() {
        try {
            if (inner != null) { inner.run(); return; }
            long installed = service.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            int offered = UpdateService.offeredVersionCode;
            UpdateService.logger.info("onRequestInfo(%s): installed %d, offered %d", packageName, installed, offered);
            source.setResult(new UpdateInfo(service.context, packageName, offered > installed));
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
