/*
 * Wrapper whose theme_array key holds the ThemeItem list returned by both backup endpoints.
 */
package com.dortanix.wallpaper.api

import com.squareup.moshi.Json

data class ThemesBackupResponse(
    @field:Json(name = "theme_array") val results: List<ThemeItem>
)
