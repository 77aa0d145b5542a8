/*
 * Retrofit interface for the main catalogue API. Each method issues one GET whose relative path is
 * resolved against the configured base URL and whose arguments become query parameters. Each
 * method returns a Single that delivers one decoded body or an error.
 */
package com.dortanix.wallpaper.api

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ThemesService {

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=utf-8"
    )
    /**
     * Every argument becomes a query parameter. For example, getThemes(20, 40, ...) sends
     * limit=20&offset=40 together with the other four parameters.
     */
    @GET("themes")
    fun getThemes(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("recommended") recommended: String,
        @Query("price_category") priceCategory: String,
        @Query("dashboard") dashboard: Int,
        @Query("ordering") ordering: String
    ): Single<ThemesResponse>

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=utf-8"
    )
    /**
     * Uses the same themes path as getThemes, but sends only package_name and decodes a bare JSON
     * array instead of the paged envelope.
     */
    @GET("themes")
    fun getThemeDetails(
        @Query("package_name") packageName: String
    ): Single<List<ThemeItem>>


    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=utf-8"
    )
    /**
     * The dashboard value is passed straight through as a query parameter, as it is in getThemes.
     */
    @GET("categories")
    fun getCategories(
        @Query("dashboard") dashboard: Int
    ): Single<List<CategoryTheme>>
}
