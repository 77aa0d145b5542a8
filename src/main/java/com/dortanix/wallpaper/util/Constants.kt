/*
 * String names shared by the code that stores and reads these values, one constant per stored
 * value.
 */
package com.dortanix.wallpaper.util

/**
 * Preference keys.
 */
object Constants {
    const val LOGGING = "logging"
    const val LAST_SYNCED = "last_synced"
    const val LAST_AD_TIME = "last_ad_time"
    const val LAST_PREVIEW_AD_TIME = "last_preview_ad_time"
    const val LAST_WALLPAPER_AD_TIME = "last_wallpaper_ad_time"
    const val SILENT_UPDATE = "silent_update"
}
