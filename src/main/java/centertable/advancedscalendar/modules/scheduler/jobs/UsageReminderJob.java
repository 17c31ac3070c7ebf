/*
 * Registers and runs a recurring Firebase JobDispatcher job that shows a usage reminder
 * notification when the user has not signed in recently. schedule builds the job under the
 * usage_reminder tag, the tag JobScheduler dispatches on, and names this class as its JobService.
 * When the job runs, onStartJob reads the last sign-in time saved by PreferencesManager. It
 * notifies if there is none or if it is more than two days old.
 */
package centertable.advancedscalendar.modules.scheduler.jobs;

import android.content.Context;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import centertable.advancedscalendar.common.notification.NotificationHelper;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.util.date.TimeUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class UsageReminderJob extends JobService implements ScheduledJob {

    @Override
    public void schedule(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // 24 hours is 86400 seconds and windowEnd adds 3600, so each run falls due between 86400
        // and 90000 seconds after scheduling.
        int windowStart = (int) TimeUnit.HOURS.toSeconds(24);
        int windowEnd = (int) TimeUnit.HOURS.toSeconds(1) + windowStart;
        // Schedule the Job with the dispatcher
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setRecurring(true)
                // the JobService that will be called
                .setService(UsageReminderJob.class)
                // uniquely identifies the job
                .setTag("usage_reminder")
                .setReplaceCurrent(true)
                .setLifetime(Lifetime.FOREVER)
                // start between windowStart and windowEnd seconds from now
                .setTrigger(Trigger.executionWindow(windowStart, windowEnd))
                // retry strategy of the job
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        //Here our task in the background.
        Date lastSignInTime = PreferencesManager.getLastSignInTime(getApplicationContext());
        // Stays null when there is no saved sign-in; the condition below tests lastSignInTime
        // first, so this is never dereferenced in that case.
        Date usageReminderThresholdDate = null;
        if (lastSignInTime != null) {
            // Example: a sign-in at noon gives a threshold of noon two days later, and the
            // reminder fires only once the current time is past it.
            usageReminderThresholdDate = TimeUtil.addDays(lastSignInTime, 2);
            Log.d("usage_reminder", "lastSignInTime : "
                    + lastSignInTime.toString() + ", usageReminderThresholdDate: "
                    + usageReminderThresholdDate.toString());
        }
        if (lastSignInTime == null || usageReminderThresholdDate.before(TimeUtil.currentDateTime())) {
            Log.d("usage_reminder", "Usage reminder notification is fired");
            NotificationHelper.showUsageReminder(getApplicationContext());
        } else {
            Log.d("usage_reminder", "Usage reminder notification is NOT fired");
        }
        // false tells the dispatcher the work finished inside this call, so nothing is left
        // running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // false asks the dispatcher not to retry the interrupted run.
        return false;
    }

}
