/*
 * Stand-in for Firebase JobDispatcher (not served here; the device scheduler behind it is not
 * rebuilt): it accepts each job and reports success, running nothing.
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    public FirebaseJobDispatcher(Driver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        return SCHEDULE_RESULT_SUCCESS;
    }
}
