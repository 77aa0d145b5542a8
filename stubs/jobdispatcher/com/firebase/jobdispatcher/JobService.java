/*
 * Stand-in for Firebase JobDispatcher (not served here): a service that runs scheduled jobs.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    /** Returns whether work goes on in the background. */
    public abstract boolean onStartJob(JobParameters job);

    /** Returns whether the job should be tried again. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
