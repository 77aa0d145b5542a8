package com.dortanix.wallpaper.api

import com.dortanix.wallpaper.data.ThemeManagerDatabase
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.Theme
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperCategory
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Network calls go to the API server at baseUrl through Retrofit; stored rows come from the Room
 * database. The insert methods map the wire types to rows, store them and return them.
 */
class WallpapersRepositoryImpl(
    private val database: ThemeManagerDatabase,
    baseUrl: String
) : WallpapersRepository {

    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        // Moshi reads the wire classes through their fields, whose @Json names give the keys.
        .addConverterFactory(MoshiConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    private val themesService = retrofit.create(ThemesService::class.java)
    private val backupService = retrofit.create(ThemesBackupService::class.java)

    override fun getDatabase(): ThemeManagerDatabase = database

    override fun getTopThemes(): Single<List<Theme>> = database.themeDao().getTopThemes()

    override fun getThemes(): Single<List<Theme>> = database.themeDao().getAllThemes()

    override fun getWallpapers(): Single<List<Wallpaper>> = database.wallpaperDao().getAllWallpapers()

    override fun getThemeDetails(packageName: String): Single<List<ThemeItem>> =
        themesService.getThemeDetails(packageName)

    override fun getInstalledWallpapers(): Single<List<InstalledWallpaper>> =
        database.installedWallpaperDao().getAllWallpapers()

    override fun getBackupThemes(): Single<ThemesBackupResponse> = backupService.getThemes()

    override fun getBackupWallpapers(): Single<ThemesBackupResponse> = backupService.getWallpapers()

    override fun insertThemes(themes: List<ThemeItem>): List<Theme> = themes.map {
        Theme(it.id, it.name, it.storeUrl, it.extraData, it.rank, it.thumbnail, it.screenShots, it.categories,
            System.currentTimeMillis()).also { theme -> database.themeDao().insert(theme) }
    }

    /** A wallpaper's video zip URL comes in extraData; its first category is the one it is listed under. */
    override fun insertWallpapers(wallpapers: List<ThemeItem>): List<Wallpaper> = wallpapers.map {
        Wallpaper(it.id, it.name, it.storeUrl, it.rank, it.thumbnail, it.icon, it.screenShots, it.categories,
            it.extraData, it.extraData.isNotEmpty(), it.categories.firstOrNull() ?: 0)
            .also { wallpaper -> database.wallpaperDao().insert(wallpaper) }
    }

    /** Installed wallpapers are keyed by name, which is what this receives. */
    override fun deleteWallpaper(packageName: String) {
        database.installedWallpaperDao().getWallpaper(packageName)?.let { database.installedWallpaperDao().delete(it) }
    }

    override fun getThemes(limit: Int, offset: Int, recommended: String, priceCategory: String, dashboard: Int,
                           ordering: String): Single<ThemesResponse> =
        themesService.getThemes(limit, offset, recommended, priceCategory, dashboard, ordering)

    override fun getWallpapers(limit: Int, offset: Int, recommended: String, priceCategory: String, dashboard: Int,
                               ordering: String): Single<ThemesResponse> =
        themesService.getThemes(limit, offset, recommended, priceCategory, dashboard, ordering)

    override fun getCategories(dashboard: Int): Single<List<CategoryTheme>> = themesService.getCategories(dashboard)

    /** The server's order becomes the stored rank. */
    override fun insertCategories(categories: List<CategoryTheme>): List<WallpaperCategory> =
        categories.mapIndexed { index, it ->
            WallpaperCategory(it.id, it.name, index, it.imageUrl, it.nrThemes)
                .also { category -> database.wallpaperCategoryDao().insert(category) }
        }

    override fun getWallpaperCategories(): Single<List<WallpaperCategory>> =
        database.wallpaperCategoryDao().getAllCategories()

    /** colorOnly asks for the few previews that a category row shows; otherwise all of the category. */
    override fun getWallpapersInCategory(categoryId: Int, colorOnly: Boolean): Single<List<Wallpaper>> =
        if (colorOnly) database.wallpaperDao().getLimitedWallpapersByCategoryId(categoryId)
        else database.wallpaperDao().getWallpapersByCategoryId(categoryId)

    override fun getVideoWallpapers(): Single<List<Wallpaper>> = database.wallpaperDao().getVideoWallpapers()
}
