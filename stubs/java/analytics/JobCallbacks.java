// Stand-in for Google Analytics for Firebase internals (job service callbacks), which no registry serves; only the members this code calls.
package analytics;

import android.app.job.JobParameters;

public interface JobCallbacks {
    void onJobFinished(JobParameters parameters);
}
