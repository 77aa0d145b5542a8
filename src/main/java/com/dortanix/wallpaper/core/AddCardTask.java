package com.dortanix.wallpaper.core;

/**
 * Holds the callbacks through which a card task (see AddDownloadedCardTask) reports back.
 */
public class AddCardTask {

    public interface AddCardTaskListener {
        void onPreExecute(String pre);

        void onCancelled(String cancelled);

        void onPostExecute(String post, WallpaperCard card);
    }
}
