/*
 * A job that registers itself for later execution, given a Context.
 */
package centertable.advancedscalendar.modules.scheduler.jobs;

import android.content.Context;

public interface ScheduledJob {

    void schedule(Context context);
}
