/*
 * Holds the immutable state a view renders: error and navigation flags, permission flags, and the
 * nested page content.
 */
package com.dortanix.wallpaper.ui

data class ThemeManagerState(
    val hasError: Boolean = false,
    val goBack: Boolean = false,
    val page: ThemesStore = ThemesStore(),
    val openDrawer: Boolean = false,
    val upgraded: Boolean = true,
    val showRating: Boolean = false,
    val defaultSms: Boolean = true,
    val smsPermission: Boolean = true,
    val contactPermission: Boolean = true
)
