/*
 * Stand-in for Firebase JobDispatcher (not served here): the driver backed by the device's Google
 * Play services scheduler, which is not rebuilt.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {
    public GooglePlayDriver(Context context) {
    }
}
