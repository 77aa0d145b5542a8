/*
 * Enumerates three tab categories and makes them Parcelable by writing each constant's name, which
 * createFromParcel maps back with valueOf, so reading throws on a null or unknown name.
 */
package com.dortanix.wallpaper.ui.tabs

import android.os.Parcel
import android.os.Parcelable

enum class Category : Parcelable {
    INSTALLED,
    WALLPAPERS,
    VIDEO_WALLPAPERS;

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
            = parcel.writeString(name)

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category
                = Category.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

}
