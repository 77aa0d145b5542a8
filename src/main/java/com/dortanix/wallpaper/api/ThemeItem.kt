/*
 * Moshi model of a single catalogue entry, shared by the paged, package-detail and backup
 * responses, so a key change here affects all three.
 */
package com.dortanix.wallpaper.api

import com.squareup.moshi.Json

data class ThemeItem(
    @field:Json(name = "id") val id: Int,
    @field:Json(name = "store_link") val storeUrl: String,
    @field:Json(name = "name") val name: String,
    @field:Json(name = "icon") val icon: String,
    @field:Json(name = "facebook_interstitial_id") val extraData: String,
    @field:Json(name = "thumbnail") val thumbnail: String,
    @field:Json(name = "package_name") val packageName: String,
    @field:Json(name = "screenshots") val screenShots: List<String>,
    @field:Json(name = "recommended_rank") val rank: Int,
    @field:Json(name = "account_internal_ads") val internalAds: List<InternalAd>,
    @field:Json(name = "categories") val categories: List<Int>
)
