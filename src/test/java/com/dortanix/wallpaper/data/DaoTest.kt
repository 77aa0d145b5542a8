/*
 * Checks the app database's DAOs directly: which rows each query returns and in what order, how
 * list fields survive storage, and what an insert does when the key already exists. Every test
 * fills the tables with single inserts from small fixtures, then compares ids, names or paths with
 * the expected result. Each test assumes the tables start empty.
 */
package com.dortanix.wallpaper.data

import com.dortanix.wallpaper.AppTest
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.Theme
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperCategory
import com.dortanix.wallpaper.data.database.WallpaperType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoTest : AppTest() {

    private val db by lazy { koin<ThemeManagerDatabase>() }

    /**
     * String fields get values built from the id. The two lists are fixed at a, b and at the
     * category plus 9. The flag after the video path is true only when a path is given, and the
     * last argument repeats the category.
     */
    private fun wallpaper(id: Int, category: Int, rank: Int, video: String? = null) =
        Wallpaper(id, "w$id", "", rank, "t$id", "i$id", listOf("a", "b"), listOf(category, 9), video, video != null, category)

    @Test
    fun limitedCategoryQueryGivesTheFourBestRankedOfThatCategory() {
        // Five rows in category 1 with ranks 5, 9, 1, 7 and 3, plus one of rank 100 in category 2.
        // The limited query must return ids 2, 4, 1, 5 (ranks 9, 7, 5, 3): it drops rank 1,
        // ignores the other category, and counts the video row too.
        listOf(wallpaper(1, 1, 5), wallpaper(2, 1, 9), wallpaper(3, 1, 1), wallpaper(4, 1, 7, "v.zip"),
            wallpaper(5, 1, 3), wallpaper(6, 2, 100)).forEach { db.wallpaperDao().insert(it) }
        val limited = db.wallpaperDao().getLimitedWallpapersByCategoryId(1).blockingGet()
        assertEquals(listOf(2, 4, 1, 5), limited.map { it.id })
        // List fields come back in the order they were stored.
        assertEquals(listOf(1, 9), limited.first().categories)
        assertEquals(listOf("a", "b"), limited.first().screenshots)
        assertEquals(setOf(1, 2, 3, 4, 5), db.wallpaperDao().getWallpapersByCategoryId(1).blockingGet().map { it.id }.toSet())
    }

    @Test
    fun stillAndVideoWallpapersAreSplit() {
        // Two stills and two videos across two categories; both the Single-returning queries and
        // the plain queries must split them the same way.
        listOf(wallpaper(1, 1, 0), wallpaper(2, 1, 0, "a.zip"), wallpaper(3, 2, 0), wallpaper(4, 2, 0, "b.zip"))
            .forEach { db.wallpaperDao().insert(it) }
        assertEquals(setOf(1, 3), db.wallpaperDao().getAllWallpapers().blockingGet().map { it.id }.toSet())
        assertEquals(setOf(1, 3), db.wallpaperDao().allWallpapers().map { it.id }.toSet())
        assertEquals(setOf(2, 4), db.wallpaperDao().getVideoWallpapers().blockingGet().map { it.id }.toSet())
        assertEquals(setOf(2, 4), db.wallpaperDao().allVideoWallpapers().map { it.id }.toSet())
    }

    @Test
    fun installedWallpapersAreFoundAndDeletedByName() {
        val dao = db.installedWallpaperDao()
        dao.insert(InstalledWallpaper("a", 0, "/a.mp4", "", WallpaperType.DOWNLOADED))
        // The extra true argument must be stored and returned, as the whole-object equality shows,
        // and nulls in both path fields must come back as nulls.
        dao.insert(InstalledWallpaper("b", 0, null, null, WallpaperType.EXTERNAL, true))
        assertEquals(InstalledWallpaper("b", 0, null, null, WallpaperType.EXTERNAL, true), dao.getWallpaper("b"))
        assertNull(dao.getWallpaper("c"))
        // delete takes the row as loaded; an unknown name gives null rather than throwing.
        dao.delete(dao.getWallpaper("a")!!)
        assertEquals(listOf("b"), dao.allWallpapers().map { it.name })
    }

    @Test
    fun insertingAnExistingKeyKeepsCategoryAndInstalledRowsAndReplacesWallpapers() {
        // A repeated category id keeps the first row, so "Old" survives and "New" is dropped.
        db.wallpaperCategoryDao().insert(WallpaperCategory(1, "Old", 0))
        db.wallpaperCategoryDao().insert(WallpaperCategory(1, "New", 2))
        db.wallpaperCategoryDao().insert(WallpaperCategory(2, "Other", 1))
        assertEquals(listOf("Old", "Other"), db.wallpaperCategoryDao().allCategory().map { it.name })

        db.wallpaperDao().insert(wallpaper(1, 1, 0))
        // For wallpapers the second insert replaces the first, so row 1 now has category 3.
        db.wallpaperDao().insert(wallpaper(1, 3, 0, "c.zip"))
        assertEquals(listOf(3), db.wallpaperDao().getWallpapersByCategoryId(3).blockingGet().map { it.categoryId })

        db.installedWallpaperDao().insert(InstalledWallpaper("a", 0, "/old", "", WallpaperType.EXTERNAL))
        // Installed rows behave like categories: the first insert for name a wins, so the path
        // stays /old.
        db.installedWallpaperDao().insert(InstalledWallpaper("a", 1, "/new", "", WallpaperType.DOWNLOADED))
        assertEquals(listOf("/old"), db.installedWallpaperDao().allWallpapers().map { it.path })
    }

    @Test
    fun storedCategoriesLeaveOutIdMinusOneAndComeByName() {
        // getAllCategories leaves out id -1 and sorts by name. allCategory keeps all three in the
        // order they were inserted, which here is also the order of the third field.
        listOf(WallpaperCategory(1, "Nature", 0), WallpaperCategory(-1, "All", 1), WallpaperCategory(2, "Abstract", 2))
            .forEach { db.wallpaperCategoryDao().insert(it) }
        assertEquals(listOf("Abstract", "Nature"), db.wallpaperCategoryDao().getAllCategories().blockingGet().map { it.name })
        assertEquals(listOf("Nature", "All", "Abstract"), db.wallpaperCategoryDao().allCategory().map { it.name })
    }

    @Test
    fun themesOfACategoryAreThoseListingItsIdAsAWholeItem() {
        // Category ids must match as whole list items: 1 selects themes 1 and 3 and 21 selects
        // themes 1 and 2, so the 1 inside 10, 11 or 21 must not count as a match.
        listOf(1 to listOf(10, 1, 21), 2 to listOf(10, 11, 21), 3 to listOf(1)).forEach { (id, categories) ->
            db.themeDao().insert(Theme(id, "t$id", "", "", id, "", listOf("s"), categories, 0L))
        }
        assertEquals(setOf(1, 3), db.themeDao().getThemesByCategoryId(1).blockingGet().map { it.id }.toSet())
        assertEquals(setOf(1, 2), db.themeDao().getThemesByCategoryId(21).blockingGet().map { it.id }.toSet())
    }
}
