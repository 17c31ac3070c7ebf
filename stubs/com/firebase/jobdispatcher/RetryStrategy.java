// Stand-in for firebase-jobdispatcher's RetryStrategy (not served): the backoff used when a job
// asks to be retried.
package com.firebase.jobdispatcher;

public final class RetryStrategy {

    /** Waits 30 s before the first retry, doubling the wait after each failure. */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30);

    private final int initialBackoffSeconds;

    private RetryStrategy(int initialBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
    }

    int getInitialBackoffSeconds() {
        return initialBackoffSeconds;
    }
}
