/*
 * Passes cache work for a CacheOption to a LibraryController. Errors go to its static
 * handleResult, and scheduling runs a DispatchRunnable on that controller's executor.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.util.concurrent.Executor;
import tasks.DispatchRunnable;

public final class CacheController {
    public final LibraryController service;

    public CacheController(LibraryController service) {
        this.service = service;
    }

    public final void handleError(CacheOption cacheOption, Throwable error) {
        Intrinsics.checkNotNullParameter(cacheOption, "cacheOption");
        LibraryController.handleResult(this.service, cacheOption);
    }

    public final void scheduleCache(CacheOption cacheOption, File cacheFile) {
        Intrinsics.checkNotNullParameter(cacheOption, "cacheOption");
        LibraryController controller = this.service;

        Executor executor = controller.executor;
        // Throws if the controller's executor is null, so the executor must be set before
        // scheduling. The runnable then runs on whatever thread the executor chooses.
        Intrinsics.checkNotNull(executor);
        executor.execute(new DispatchRunnable(controller, cacheFile, cacheOption, 3, 0));
    }
}
