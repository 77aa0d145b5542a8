/*
 * Turns a local file path into an EXTERNAL wallpaper card on a background thread and forwards each
 * stage of the task to an AddCardTask listener. The caller passes the card name and the path to
 * execute; the result reaches the listener through onPostExecute on the main thread.
 */
package com.dortanix.wallpaper.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

public class AddDownloadedCardTask extends AsyncTask<String, Void, WallpaperCard> {

    private static final String TAG = "AddCardTask";
    private String message = null;
    private final WeakReference<Context> activityRef;
    private final AddCardTask.AddCardTaskListener listener;

    public AddDownloadedCardTask(Context context, AddCardTask.AddCardTaskListener listener) {
        this.activityRef = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        listener.onCancelled(message);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onPreExecute(message);
    }

    @Override
    public WallpaperCard doInBackground(String... objects) {

        // Arguments are read by position, name first and path second; fewer than two arguments
        // throws ArrayIndexOutOfBoundsException.
        String name = objects[0];
        String localPath = objects[1];
        File file = new File(localPath);

        Uri uri = Uri.fromFile(file);

        return new WallpaperCard(name, uri.toString(), uri, WallpaperCard.Type.EXTERNAL, null);
    }

    @Override
    public void onPostExecute(WallpaperCard newWallpaperCard) {
        super.onPostExecute(newWallpaperCard);
        // A null card is dropped without notifying the listener.
        if (newWallpaperCard == null) return;

        listener.onPostExecute(null, newWallpaperCard);
    }
}
