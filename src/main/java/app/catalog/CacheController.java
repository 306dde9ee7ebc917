package app.catalog;

import app.intrinsics.j_2;
import java.io.File;
import java.util.concurrent.Executor;
import tasks.DispatchRunnable;

public final class CacheController {
    public final LibraryController service;

    public CacheController(LibraryController service) {
        this.service = service;
    }

    /**
     * The error is not inspected; only the option reaches the controller.
     */
    public final void handleError(CacheOption cacheOption, Throwable error) {
        j_2.e("cacheOption", cacheOption);
        LibraryController.handleResult(this.service, cacheOption);
    }

    /**
     * Returns once the work is queued. The cache work then runs later on the controller's
     * executor, which must be non-null at call time.
     */
    public final void scheduleCache(CacheOption cacheOption, File cacheFile) {
        j_2.e("cacheOption", cacheOption);
        LibraryController controller = this.service;

        Executor executor = controller.executor;
        j_2.b(executor);
        executor.execute(new DispatchRunnable(controller, cacheFile, cacheOption, 3, 0));
    }
}
