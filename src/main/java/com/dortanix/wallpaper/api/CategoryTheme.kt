/*
 * Moshi model of one category entry; each annotation maps a snake_case JSON key onto its camelCase
 * property.
 */
package com.dortanix.wallpaper.api

import com.squareup.moshi.Json

data class CategoryTheme(
    @field:Json(name = "id") val id: Int,
    @field:Json(name = "nr_themes") val nrThemes: Int,
    @field:Json(name = "image_url") val imageUrl: String,
    @field:Json(name = "name") val name: String,
    @field:Json(name = "is_color") val isColor: Boolean
)
