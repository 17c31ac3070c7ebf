// Stand-in for firebase-jobdispatcher's JobService (not served): a framework job service, so the
// framework's JobScheduler starts it, and each start or stop is handed to the job's own methods.
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {

    /**
     * Return true while work goes on after this call, false when the job is done.
     */
    public abstract boolean onStartJob(JobParameters job);

    /**
     * Return true to have the job retried.
     */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters());
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters());
    }
}
