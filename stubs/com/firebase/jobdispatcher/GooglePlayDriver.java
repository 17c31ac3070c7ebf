// Stand-in for firebase-jobdispatcher's GooglePlayDriver (not served): instead of Google Play
// services it hands each job to the framework's android.app.job.JobScheduler.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The tag is the job id, so a job with the same tag replaces the scheduled one. Without
     * replaceCurrent an already scheduled job with that tag is kept.
     */
    @Override
    public int schedule(Job job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return SCHEDULE_RESULT_FAILURE;
        }
        int jobId = job.getTag().hashCode();
        if (!job.shouldReplaceCurrent()) {
            for (JobInfo pending : scheduler.getAllPendingJobs()) {
                if (pending.getId() == jobId) {
                    return SCHEDULE_RESULT_SUCCESS;
                }
            }
        }
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, job.getService()));
        long windowStart = job.getTrigger().getWindowStart() * 1000L;
        long windowEnd = job.getTrigger().getWindowEnd() * 1000L;
        if (job.isRecurring()) {
            // Runs once in every period, within the last (end - start) of it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setPeriodic(windowEnd, windowEnd - windowStart);
            } else {
                builder.setPeriodic(windowEnd);
            }
        } else {
            builder.setMinimumLatency(windowStart).setOverrideDeadline(windowEnd);
        }
        builder.setPersisted(job.getLifetime() == Lifetime.FOREVER);
        RetryStrategy retryStrategy = job.getRetryStrategy();
        builder.setBackoffCriteria(retryStrategy.getInitialBackoffSeconds() * 1000L,
                JobInfo.BACKOFF_POLICY_EXPONENTIAL);
        return scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS
                ? SCHEDULE_RESULT_SUCCESS : SCHEDULE_RESULT_FAILURE;
    }
}
