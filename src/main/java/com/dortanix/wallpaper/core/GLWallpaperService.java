/*
 * A live wallpaper service that gives the system one VideoEngine per wallpaper instance. Each
 * engine opens a muted, looping MediaPlayer on its surface when the surface is created, pauses and
 * resumes it as the wallpaper is hidden and shown, and releases it when the surface is destroyed.
 */
package com.dortanix.wallpaper.core;

import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: plays the preview card's video, or else the current card's, on a loop.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A card being previewed takes precedence over the applied one.
            WallpaperCard card = CardUtils.getPreviewWallpaperCard();
            if (card == null) card = CardUtils.getCurrentWallpaperCard(GLWallpaperService.this);
            // With no card or an empty path no player is made, so later visibility changes do
            // nothing.
            if (card == null || TextUtils.isEmpty(card.getPath())) return;
            try {
                player = new MediaPlayer();
                player.setSurface(holder.getSurface());
                player.setDataSource(GLWallpaperService.this, Uri.parse(card.getPath()));
                player.setLooping(true);
                player.setVolume(0f, 0f);
                // prepare blocks until the video source is ready to play.
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure leaves player null, so onVisibilityChanged ignores later calls.
                releasePlayer();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) return;
            if (visible) player.start();
            else player.pause();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player is released before the surface goes away.
            releasePlayer();
            super.onSurfaceDestroyed(holder);
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
