/*
 * Moshi model of one ad entry; the destination_url and image keys fill storeUrl and thumbnail.
 */
package com.dortanix.wallpaper.api

import com.squareup.moshi.Json

data class InternalAd(
    @field:Json(name = "destination_url") val storeUrl: String,
    @field:Json(name = "image") val thumbnail: String
)
