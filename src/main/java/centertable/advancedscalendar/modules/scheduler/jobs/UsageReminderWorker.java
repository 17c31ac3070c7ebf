/*
 * Posts a usage reminder notification when no sign-in is recorded or when the last sign-in was
 * more than ten days before today. It logs which branch was taken and returns the same result
 * either way.
 */
package centertable.advancedscalendar.modules.scheduler.jobs;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import dates.DateUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import notification.UsageReminderNotifier;

import prefs.SignInTracker;

public class UsageReminderWorker extends Worker {

    public UsageReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String TAG = "usage_reminder_worker";
        boolean fireNotification;

        // A null result means no sign-in is recorded. The threshold then stays null, and the
        // short-circuit below never reads it.
        Date lastSignInTime = SignInTracker.getLastSignInTime(getApplicationContext());

        Date usageReminderThresholdDate = null;

        if (lastSignInTime != null) {
            // The threshold is ten days after the last sign-in. For example, a sign-in on the
            // 10th gives the 20th.
            usageReminderThresholdDate = new Date(lastSignInTime.getTime() + TimeUnit.DAYS.toMillis(10));
            Log.d(TAG, "lastSignInTime : " + lastSignInTime.toString() +
                    ", usageReminderThresholdDate: " + usageReminderThresholdDate.toString());
        }

        // Notify when no sign-in is recorded or the threshold date lies before today
        fireNotification = lastSignInTime == null || usageReminderThresholdDate.before(DateUtils.getToday());

        // Example: a sign-in on the 1st gives a threshold on the 11th, so the notification fires
        // once DateUtils.getToday() returns a date after that threshold.
        if (fireNotification) {
            Log.d(TAG, "Usage reminder notification is fired");
            UsageReminderNotifier.showNotification(getApplicationContext());
        } else {
            Log.d(TAG, "Usage reminder notification is NOT fired");
        }

        return Result.c();
    }
}
