package com.dortanix.wallpaper.api

import c.l.a.k_2 as Json

/**
 * storeUrl reads "destination_url" and thumbnail reads "image"; the property names differ from the
 * wire keys.
 */
data class InternalAd(
    @field:Json(name = "destination_url") val storeUrl: String,
    @field:Json(name = "image") val thumbnail: String
)
