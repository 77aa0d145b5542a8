/*
 * An immutable wallpaper card, set in the constructor and read through getters. toJSON keeps only
 * the name, the path and the type's name, so neither thumbnail is part of the JSON form. Two cards
 * are equal when their name and path match, whatever their type or thumbnails. hashCode uses the
 * same two fields, so equal cards behave as one key in sets and maps.
 */
package com.dortanix.wallpaper.core;

import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A wallpaper that can be applied: its name, the path of its video, a thumbnail and where it came
 * from.
 */
public class WallpaperCard {

    public enum Type {
        INTERNAL,
        EXTERNAL,
        DOWNLOADED
    }

    private final String name;
    private final String path;
    private final Uri thumbnailUri;
    private final Type type;
    private final Bitmap thumbnail;

    public WallpaperCard(String name, String path, Uri thumbnailUri, Type type, Bitmap thumbnail) {
        this.name = name;
        this.path = path;
        this.thumbnailUri = thumbnailUri;
        this.type = type;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public Type getType() {
        return type;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("path", path);
        // Writes the constant's name, such as DOWNLOADED; a null type throws NullPointerException.
        json.put("type", type.name());
        return json;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WallpaperCard)) return false;
        WallpaperCard card = (WallpaperCard) other;
        // Objects.equals treats two null names or paths as equal.
        return Objects.equals(name, card.name) && Objects.equals(path, card.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path);
    }
}
