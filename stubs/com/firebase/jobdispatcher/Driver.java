// Stand-in for firebase-jobdispatcher's Driver (not served): the scheduling engine behind the
// dispatcher.
package com.firebase.jobdispatcher;

public interface Driver {

    int SCHEDULE_RESULT_SUCCESS = 0;

    int SCHEDULE_RESULT_FAILURE = 1;

    /**
     * Returns SCHEDULE_RESULT_SUCCESS or SCHEDULE_RESULT_FAILURE.
     */
    int schedule(Job job);
}
