// Stand-in for firebase-jobdispatcher's JobParameters (not served): handed to a JobService for
// the run the framework started.
package com.firebase.jobdispatcher;

public final class JobParameters {

    JobParameters() {
    }
}
