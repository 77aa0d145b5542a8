/*
 * Room row for the user's settings, which Android can also pass as a Parcel. writeToParcel and
 * Creator.createFromParcel must handle all twelve fields in the same order and as the same types,
 * so adding or moving a field means changing both.
 */
package com.dortanix.wallpaper.data.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Defaults apply only when a field is left out of the constructor; the parcel path passes every
 * field explicitly.
 */
@Entity
data class User (
    @PrimaryKey()
    val id: Int,
    var vip: Boolean = false,
    var onboarded: Boolean = false,
    var iconPack: String = "default",
    var emojiPack: String = "default",

    var customBubbleReceivedColor: Int = -111,
    var customBubbleSendColor: Int = -111,
    var customDateColor: Int = -111,
    var customBubbleChat: String? = null,
    var customFont: String? = null,
    var customFontPath: String? = null,
    var fontSize: Int = 14
): Parcelable {

    /**
     * No file descriptors are written, so this returns 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Booleans are written as the ints 1 or 0, and createFromParcel reads any nonzero int as
        // true.
        parcel.writeInt(if(vip) 1 else 0)
        parcel.writeInt(if(onboarded) 1 else 0)
        // These two strings are non-null, so createFromParcel asserts them with !! when reading
        // them back.
        parcel.writeString(iconPack)
        parcel.writeString(emojiPack)
        parcel.writeInt(customBubbleReceivedColor)
        parcel.writeInt(customBubbleSendColor)
        parcel.writeInt(customDateColor)
        // These nullable strings may be written as null and are read back as null.
        parcel.writeString(customBubbleChat)
        parcel.writeString(customFont)
        parcel.writeString(customFontPath)
        parcel.writeInt(fontSize)
    }

    /**
     * Rebuilds a User by reading values in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt())
        }

        /**
         * Arrays start filled with nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<User?> =  arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
