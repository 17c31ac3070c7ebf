/*
 * Maps a job tag to its ScheduledJob and asks that job to schedule itself; usage_reminder is the
 * only tag recognised, and any other tag schedules nothing.
 */
package centertable.advancedscalendar.modules.scheduler;

import android.content.Context;

import centertable.advancedscalendar.modules.scheduler.jobs.ScheduledJob;
import centertable.advancedscalendar.modules.scheduler.jobs.UsageReminderJob;

public class JobScheduler {

    public static void scheduleJobByTag(Context context, String jobTag) {
        ScheduledJob job;

        switch (jobTag) {
            case "usage_reminder":
                job = new UsageReminderJob();
                break;
            default:
                job =  null;
        }

        if (job != null) {
            job.schedule(context);
        }
    }
}
