/*
 * Stand-in for Firebase JobDispatcher (not served here; a device's job scheduler is not rebuilt).
 */
package com.firebase.jobdispatcher;

public interface Driver {
}
