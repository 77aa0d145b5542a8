/*
 * Stand-in for the YouTube Android Player API (not served here; a video service is not rebuilt):
 * the activity that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
