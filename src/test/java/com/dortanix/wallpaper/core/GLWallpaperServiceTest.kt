/*
 * Checks which card the live wallpaper's engine plays once its surface is created: the preview
 * card comes first, then the current card, and with neither card no player starts. Each check
 * builds a new service and engine, records every MediaPlayer Robolectric creates through a create
 * listener, and reads the data source from that player's shadow. Media info is registered for both
 * paths beforehand, because the shadow player needs it for any source it is asked to play.
 */
package com.dortanix.wallpaper.core

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import org.robolectric.RuntimeEnvironment
import com.dortanix.wallpaper.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import android.media.MediaPlayer

@RunWith(RobolectricTestRunner::class)
class GLWallpaperServiceTest : AppTest() {

    /**
     * A minimal holder that only supplies a real Surface on texture 0; its other methods do
     * nothing or return empty values, since the engine is only handed it in onSurfaceCreated.
     */
    private val holder = object : SurfaceHolder {
        private val surface = Surface(SurfaceTexture(0))
        override fun getSurface() = surface
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas() = null
        override fun lockCanvas(dirty: android.graphics.Rect?) = null
        override fun unlockCanvasAndPost(canvas: android.graphics.Canvas?) {}
        override fun getSurfaceFrame() = android.graphics.Rect()
    }

    /** Starts the live wallpaper's engine and returns the data source of the player it starts, if any. */
    private fun playedSource(): DataSource? {
        val players = mutableListOf<MediaPlayer>()
        // Each call replaces the listener, so the list holds only players created during that
        // call.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val engine = Robolectric.buildService(GLWallpaperService::class.java).create().get().onCreateEngine()
        engine.onSurfaceCreated(holder)
        // No player, or more than one, gives null; the last check in the test relies on the
        // no-player case.
        val player = players.singleOrNull() ?: return null
        val shadow = Shadow.extract<ShadowMediaPlayer>(player)
        // The player must be started and set to loop, not just prepared.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.state)
        assertTrue(player.isLooping)
        return shadow.dataSource
    }

    @Test
    fun playsThePreviewCardElseTheCurrentCard() {
        val context = RuntimeEnvironment.getApplication()
        val current = WallpaperCard("current", "file:///sdcard/current.mp4", Uri.EMPTY, WallpaperCard.Type.EXTERNAL, null)
        val preview = WallpaperCard("preview", "file:///sdcard/preview.mp4", Uri.EMPTY, WallpaperCard.Type.EXTERNAL, null)
        for (card in listOf(current, preview)) {
            // Uses the same Uri-to-DataSource conversion as the assertions, so the registered
            // sources and the compared sources match.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(card.path)), ShadowMediaPlayer.MediaInfo(1000, 0))
        }
        CardUtils.setCurrentWallpaperCard(context, current)
        CardUtils.setPreviewWallpaperCard(preview)
        // With both cards set, the preview card's path is the one played.
        assertEquals(DataSource.toDataSource(context, Uri.parse(preview.path)), playedSource())

        CardUtils.setPreviewWallpaperCard(null)
        // Without a preview, the engine falls back to the current card, which is still in memory
        // here.
        assertEquals(DataSource.toDataSource(context, Uri.parse(current.path)), playedSource())

        CardUtils.setCurrentWallpaperCard(context, null)
        // Mode 0 is MODE_PRIVATE; emptying the file as well leaves the engine no current card to
        // reload.
        context.getSharedPreferences("currentWallpaperCard", 0).edit().clear().commit()
        assertEquals(null, playedSource())
    }
}
