// Stand-in for firebase-jobdispatcher's Lifetime (not served): how long a scheduled job is kept.
package com.firebase.jobdispatcher;

public final class Lifetime {

    /** Kept across reboots (a persisted framework job). */
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
