/*
 * Paged envelope returned by the main themes query: count, next and previous strings, and that
 * page's ThemeItem results.
 */
package com.dortanix.wallpaper.api

import com.squareup.moshi.Json

data class ThemesResponse(
    @field:Json(name = "count") val count: Int,
    @field:Json(name = "next") val next: String,
    @field:Json(name = "previous") val previous: String,
    @field:Json(name = "results") val results: List<ThemeItem>
)
