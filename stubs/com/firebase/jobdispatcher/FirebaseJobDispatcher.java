// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (not served): builds jobs and hands
// them to its Driver, which passes them on to the framework's own JobScheduler.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Throws ScheduleFailedException when the driver could not schedule the job.
     */
    public void mustSchedule(Job job) {
        if (driver.schedule(job) != Driver.SCHEDULE_RESULT_SUCCESS) {
            throw new ScheduleFailedException();
        }
    }

    public static final class ScheduleFailedException extends RuntimeException {
        ScheduleFailedException() {
            super("Failed to schedule job");
        }
    }
}
