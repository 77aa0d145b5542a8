/*
 * Exercises the repository against the local API server on 18080 and the app's database, reached
 * through Koin once the app has started. Each test reads pages or backup lists from the server,
 * stores them through the insert methods, and compares what the queries return with what went in.
 * Most comparisons use sets of ids, so query order matters only where a test checks order on
 * purpose.
 */
package com.dortanix.wallpaper.api

import com.dortanix.wallpaper.AppTest
import com.dortanix.wallpaper.data.database.InstalledWallpaper
import com.dortanix.wallpaper.data.database.WallpaperType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WallpapersRepositoryTest : AppTest() {

    /**
     * Lazy, so Koin is queried only when a test first uses the repository, after the app has
     * started.
     */
    private val repository by lazy { koin<WallpapersRepository>() }

    @Test
    fun themesArePagedFilteredAndStored() {
        // Two pages of two, at offsets 0 and 2, sorted descending by rank: both report the same
        // total count, the first page's next link carries offset=2, and its previous link is
        // empty.
        val first = repository.getThemes(2, 0, "", "", 6, "-recommended_rank").blockingGet()
        val second = repository.getThemes(2, 2, "", "", 6, "-recommended_rank").blockingGet()
        assertEquals(first.count, second.count)
        assertEquals(2, first.results.size)
        assertTrue(first.next.contains("offset=2"))
        assertEquals("", first.previous)
        val ranks = (first.results + second.results).map { it.rank }
        // The ranks of both pages together must already be in descending order, so the second page
        // continues the first.
        assertEquals(ranks.sortedDescending(), ranks)
        // With "true" in the third place and a limit of 50, every theme returned must have a
        // positive rank.
        assertTrue(repository.getThemes(50, 0, "true", "", 6, "").blockingGet().results.all { it.rank > 0 })

        val details = repository.getThemeDetails("com.example.theme.one").blockingGet()
        assertEquals(listOf("com.example.theme.one"), details.map { it.packageName })

        // The backup themes are stored and read back: ids and category lists must survive in
        // order, and the stored set of ids must match.
        val backup = repository.getBackupThemes().blockingGet().results
        val stored = repository.insertThemes(backup)
        assertEquals(backup.map { it.id }, stored.map { it.id })
        assertEquals(backup.map { it.categories }, stored.map { it.categories })
        assertEquals(backup.map { it.id }.toSet(), repository.getThemes().blockingGet().map { it.id }.toSet())
    }

    @Test
    fun wallpapersAreStoredAsStillOrVideoByCategory() {
        // Backup entries with non-empty extraData count as videos, and the stored video paths must
        // be exactly those extraData values.
        val backup = repository.getBackupWallpapers().blockingGet().results
        val stored = repository.insertWallpapers(backup)
        val videos = backup.filter { it.extraData.isNotEmpty() }
        assertTrue(videos.isNotEmpty())
        assertEquals(videos.map { it.extraData }.toSet(), stored.filter { it.video == true }.map { it.videoPath }.toSet())

        // Stills and videos come from separate queries, and each query must return only its own
        // ids.
        assertEquals((backup - videos).map { it.id }.toSet(), repository.getWallpapers().blockingGet().map { it.id }.toSet())
        assertEquals(videos.map { it.id }.toSet(), repository.getVideoWallpapers().blockingGet().map { it.id }.toSet())

        // A wallpaper belongs to category 1 here when that is its first category. The preview
        // query (second argument true) must return the four highest ranks, so ranks 9, 7, 5, 3, 1
        // would give 9, 7, 5, 3.
        val nature = backup.filter { it.categories.first() == 1 }
        assertEquals(nature.map { it.id }.toSet(), repository.getWallpapersInCategory(1, false).blockingGet().map { it.id }.toSet())
        val previews = repository.getWallpapersInCategory(1, true).blockingGet()
        assertEquals(nature.sortedByDescending { it.rank }.take(4).map { it.rank }, previews.map { it.recommendedRank })

        val page = repository.getWallpapers(3, 0, "", "", 6, "id").blockingGet()
        assertEquals(3, page.results.size)
    }

    @Test
    fun categoriesComeFromTheServerInItsOrderAndAreStoredByName() {
        // The category table starts empty, so categories reach it only through insertCategories.
        assertTrue(repository.getWallpaperCategories().blockingGet().isEmpty())
        // Server order is kept: 6 returns ids 1 to 5 and 7 returns only id 6.
        val categories = repository.getCategories(6).blockingGet()
        assertEquals(listOf(1, 2, 3, 4, 5), categories.map { it.id })
        assertEquals(listOf(6), repository.getCategories(7).blockingGet().map { it.id })

        // Inserting in reverse shows that the stored list comes back sorted by name, not in insert
        // order.
        repository.insertCategories(categories.reversed())
        assertEquals(listOf("Abstract", "City", "Nature", "Red", "Space"),
            repository.getWallpaperCategories().blockingGet().map { it.name })
    }

    @Test
    fun installedWallpapersAreListedAndDeletedByName() {
        // Rows go straight in through the DAO; the repository must then list both with their types
        // and delete one by name alone.
        val dao = repository.getDatabase().installedWallpaperDao()
        dao.insert(InstalledWallpaper("fire_rain", 0, "/sd/fire_rain/wallpaper_video.mp4", "", WallpaperType.DOWNLOADED))
        dao.insert(InstalledWallpaper("mine", 0, "content://media/1", "", WallpaperType.EXTERNAL))
        assertEquals(mapOf("fire_rain" to WallpaperType.DOWNLOADED, "mine" to WallpaperType.EXTERNAL),
            repository.getInstalledWallpapers().blockingGet().associate { it.name to it.type })

        repository.deleteWallpaper("fire_rain")
        assertEquals(listOf("mine"), repository.getInstalledWallpapers().blockingGet().map { it.name })
    }
}
