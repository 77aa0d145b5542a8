/*
 * Keeps process-wide static card state: the card list, the current card and the preview card. The
 * list is built lazily on the first getCards call and holds one INTERNAL card made from a bundled
 * asset. The current card is cached in memory and also saved to SharedPreferences under name, path
 * and type, so it can be rebuilt after a restart. getCardsJSONArray reads only the cached list, so
 * it returns an empty array until getCards has run once.
 */
package com.dortanix.wallpaper.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dortanix.wallpaper.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardUtils extends Application{

    private static final String TAG = "LWApplication";
    public static final String JSON_FILE_NAME = "data.json";

    private static final String CURRENT_CARD_PREF = "currentWallpaperCard";
    public static final String OPTIONS_PREF = "options";

    private static final String INTERNAL_WALLPAPER_IMAGE_PATH = "wallpapers/fire_rain/wallpaper_preview.webp";
    private static final String INTERNAL_WALLPAPER_VIDEO_PATH = "";
    public static final String SLIDE_WALLPAPER_KEY = "slideWallpaper";

    /**
     * Stays null until the first getCards call.
     */
    private static List<WallpaperCard> cards = null;
    private static WallpaperCard currentWallpaperCard = null;
    private static WallpaperCard previewWallpaperCard = null;

    public static List<WallpaperCard> getCards(Context context) {
        if (cards == null) initCards(context);

        return cards;
    }

    public static JSONArray getCardsJSONArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        // If the list has not been built yet, an empty array comes back instead of an error.
        if (cards != null) {
            for (WallpaperCard card : cards) {
                // The internal card is rebuilt from assets by initCards, so only the other cards
                // are serialized.
                if (card.getType() != WallpaperCard.Type.INTERNAL) {
                    JSONObject jsonObject = card.toJSON();
                    jsonArray.put(jsonObject);
                }
            }
        }

        return jsonArray;
    }

    public static WallpaperCard getCurrentWallpaperCard(Context context) {
        // When no card is saved, the cache stays null and the preferences are read again on every
        // call.
        if (currentWallpaperCard == null) {
            currentWallpaperCard = loadWallpaperCardPreference(context);
        }

        return currentWallpaperCard;
    }

    public static WallpaperCard getPreviewWallpaperCard() {
        return previewWallpaperCard;
    }

    private static void initCards(Context context) {
        cards = new ArrayList<>();

        Bitmap bitmap = null;
        // If the asset cannot be opened or decoded, the bitmap stays null and the card is still
        // added.
        try (InputStream stream = context.getAssets().open(INTERNAL_WALLPAPER_IMAGE_PATH)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        WallpaperCard card = new WallpaperCard(
                context.getResources().getString(R.string.app_name),
                "",
                Uri.parse("file:///android_asset/"),
                WallpaperCard.Type.INTERNAL,
                bitmap);

        cards.add(card);
    }

    public static boolean isCurrentWallpaperCard(WallpaperCard card) {
        // Compares only with the cached card, so this returns false until a get or set of the
        // current card has filled the cache.
        return currentWallpaperCard != null && card.equals(currentWallpaperCard);
    }

    private static WallpaperCard loadWallpaperCardPreference(Context context) {
        WallpaperCard card = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_CARD_PREF, MODE_PRIVATE);

        String name = sharedPreferences.getString("name", null);
        String path = sharedPreferences.getString("path", null);

        // If either name or path is missing, no card is built and null is returned.
        if (name != null && path != null) {

            WallpaperCard.Type type = WallpaperCard.Type.EXTERNAL;

            Uri thumbnailUri = Uri.parse(path);

            String sTypeInternal = "INTERNAL";
            String sType = sharedPreferences.getString("type", null);
            if (Objects.equals(sType, sTypeInternal)) {
                type = WallpaperCard.Type.INTERNAL;
                thumbnailUri = Uri.parse("file:///android_asset/" + path);
            }

            card = new WallpaperCard(name, path, thumbnailUri, type, null);

        }

        return card;
    }

    private static void saveWallpaperCardPreference(Context context, WallpaperCard card) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_CARD_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", card.getName());
        editor.putString("path", card.getPath());

        WallpaperCard.Type type = card.getType();
        // The strings written here must match the "INTERNAL" check in loadWallpaperCardPreference.
        switch (type) {
            case INTERNAL:
                editor.putString("type", "INTERNAL");
                break;
            case EXTERNAL:
                editor.putString("type", "EXTERNAL");
                break;
        }

        // apply writes to disk asynchronously and returns at once.
        editor.apply();
    }

    public static void setCurrentWallpaperCard(Context context, WallpaperCard card) {
        currentWallpaperCard = card;
        // Passing null clears only the cache, so the next getCurrentWallpaperCard call reloads the
        // saved card from preferences.
        if (currentWallpaperCard != null) {
            saveWallpaperCardPreference(context, currentWallpaperCard);
        }
    }

    public static void setPreviewWallpaperCard(WallpaperCard card) {
        // The preview card is kept in memory only and is never saved.
        previewWallpaperCard = card;
    }
}
