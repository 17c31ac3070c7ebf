/*
 * Schedules the usage reminder job by tag and checks the single pending platform job: its service
 * class, that it is periodic and persisted, and its 25-hour interval. It then runs the job service
 * twice with different stored last sign-in times to check when a notification is posted.
 */
package centertable.advancedscalendar.modules.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.modules.scheduler.jobs.UsageReminderJob;
import centertable.advancedscalendar.util.date.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class UsageReminderJobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dailyJobRemindsOnlyWhenLastSignInIsOlderThanTwoDays() {
        // The tag "usage_reminder" is what selects UsageReminderJob here.
        JobScheduler.scheduleJobByTag(context, "usage_reminder");
        List<JobInfo> jobs = ((android.app.job.JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(UsageReminderJob.class.getName(), jobs.get(0).getService().getClassName());
        assertTrue(jobs.get(0).isPeriodic() && jobs.get(0).isPersisted());
        // TimeUnit.HOURS.toMillis(25) is 90,000,000 ms, one hour more than a day.
        assertEquals(TimeUnit.HOURS.toMillis(25), jobs.get(0).getIntervalMillis());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One day since the last sign-in is within two days: onStartJob returns false and posts
        // nothing.
        PreferencesManager.setLastSignInTime(context, TimeUtil.addDays(TimeUtil.currentDateTime(), -1));
        // the job reads nothing from the framework's parameters
        assertFalse(Robolectric.setupService(UsageReminderJob.class).onStartJob((android.app.job.JobParameters) null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Three days is older than two, so this run posts a notification under id 0 carrying the
        // usage reminder title.
        PreferencesManager.setLastSignInTime(context, TimeUtil.addDays(TimeUtil.currentDateTime(), -3));
        Robolectric.setupService(UsageReminderJob.class).onStartJob((android.app.job.JobParameters) null);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(context.getString(R.string.notification_title_usage_reminder),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Its PendingIntent has no mutability flag, which Android refuses to apps that target 31 or more.
        assertTrue(context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);
    }
}
