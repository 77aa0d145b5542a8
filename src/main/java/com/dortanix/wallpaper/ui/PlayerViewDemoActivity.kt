/*
 * A screen holding a YouTubePlayerView, whose initialisation starts with the developer key from
 * resources and reports back through this activity's listener methods. On success the video id
 * from the "url" extra is cued, which loads it without starting playback. On failure a short toast
 * is shown.
 */
package com.dortanix.wallpaper.ui

import android.os.Bundle
import android.widget.Toast
import com.dortanix.wallpaper.R
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

/**
 * Plays the YouTube video whose id comes in the "url" extra.
 */
class PlayerViewDemoActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_view)
        findViewById<YouTubePlayerView>(R.id.player_view).initialize(getString(R.string.youtube_developer_key), this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // A restored player already holds its video, so it is not cued again.
        if (!wasRestored) player.cueVideo(intent.getStringExtra("url"))
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, result: YouTubeInitializationResult) {
        Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT).show()
    }
}
