/*
 * Robolectric tests that call MainActivity's rendering pieces directly instead of going through
 * clicks. They check how CategoriesAnimationEnd and CategoriesLoadAnimationEnd mix native ads into
 * the category list. They also check how often applyWallpaperDialog shows an interstitial, and how
 * render turns a ThemeManagerState into visible views, titles, adapters and span sizes. Ads are
 * built by hand and animation-end callbacks are fired with a fresh ValueAnimator, so nothing waits
 * on real ads or animations.
 */
package com.dortanix.wallpaper.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.api.WallpapersRepository
import com.dortanix.wallpaper.data.database.Wallpaper
import com.dortanix.wallpaper.data.database.WallpaperCategory
import com.dortanix.wallpaper.ui.tabs.InstalledWallpapersAdapter
import com.dortanix.wallpaper.util.AdmobHelper
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityRulesTest : MainActivityTestBase() {

    /**
     * A hand-built native ad whose headline is its name. It has no icon and no store, which leaves
     * the ad row's store view invisible.
     */
    private class Ad(private val name: String) : UnifiedNativeAd() {
        override fun getHeadline() = name
        override fun getBody() = "body"
        override fun getIcon(): NativeAd.Image? = null
        override fun getStore(): String? = null
        override fun getAdvertiser() = "advertiser"
    }

    @Test
    fun nativeAdsAreMixedIntoTheCategoryList() {
        val activity = launch()
        val ads = listOf(Ad("a"), Ad("b"), Ad("c"))
        val stored = (1..6).map { WallpaperCategory(it, "c$it") }
        // Six stored categories and three ads give eight items, with ads at indices 3 and 7. That
        // is one ad after each group of three categories: c1 to c3, then ad a, then c4 to c6, then
        // ad b. The third ad gets no slot.
        CategoriesAnimationEnd(CategoriesConsumer(activity, ads), stored).onAnimationEnd(ValueAnimator())
        val items = activity.categoriesAdapter.items
        assertEquals(listOf(3, 7), items.indices.filter { items[it] is UnifiedNativeAd })
        assertEquals(8, items.size)

        val adapter = activity.categoriesAdapter
        // Builds and binds the row at position 3 by hand to read what the first ad shows.
        val holder = adapter.createViewHolder(activity.findViewById(R.id.list), adapter.getItemViewType(3))
        adapter.bindViewHolder(holder, 3)
        assertEquals("a", holder.itemView.findViewById<TextView>(R.id.ad_headline).text)
        assertEquals(View.INVISIBLE, holder.itemView.findViewById<View>(R.id.ad_store).visibility)

        // For categories loaded from the repository, the ads land only at index 3. When just two
        // categories are loaded, no ad is added and the list has two items.
        val fromServer = koin<WallpapersRepository>().getCategories(6).blockingGet()
        CategoriesLoadAnimationEnd(CategoriesLoadConsumer(CategoriesConsumer(activity, ads)), fromServer)
            .onAnimationEnd(ValueAnimator())
        assertEquals(listOf(3), activity.categoriesAdapter.items.indices.filter { activity.categoriesAdapter.items[it] is UnifiedNativeAd })
        CategoriesLoadAnimationEnd(CategoriesLoadConsumer(CategoriesConsumer(activity, ads)), fromServer.take(2))
            .onAnimationEnd(ValueAnimator())
        assertEquals(2, activity.categoriesAdapter.items.size)
        // With a null ad list, the stored categories are shown exactly as given, in order.
        CategoriesAnimationEnd(CategoriesConsumer(activity, null), stored).onAnimationEnd(ValueAnimator())
        assertEquals(stored, activity.categoriesAdapter.items)
    }

    @Test
    fun applyShowsAnInterstitialOnTheFirstOfEveryFourCalls() {
        val activity = launch()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is removed before the calls. Even so, the interstitial appears on calls 1, 5
        // and 9 out of nine, one in every four.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val adCalls = callsShowingAnAd(9, 3) {
            activity.viewModel.applyWallpaperDialog(activity, "http://127.0.0.1:18080/files/images/red.png", it)
        }
        assertEquals(listOf(1, 5, 9), adCalls)
    }

    @Test
    fun renderShowsThePageThatTheStateNames() {
        val activity = launch()
        val grid = grid(activity)
        val list = activity.findViewById<View>(R.id.list)

        // showCategories makes the category list visible and hides the grid.
        activity.render(ThemeManagerState(page = ThemesStore(showCategories = true)))
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, grid.visibility)

        // Two native ads are queued in AdmobHelper before the wallpapers are rendered. The span
        // lookup then gives positions 6 and 16 the full width of 3, and positions 5 and 7 a width
        // of 1.
        koin<AdmobHelper>().nativeAds.addAll(listOf(Ad("a"), Ad("b")))
        val wallpaper = Wallpaper(1, "One", "", 0, "", "", emptyList(), listOf(1), null, false, 1)
        activity.render(ThemeManagerState(page = ThemesStore(showWallpapers = true, wallpapers = listOf(wallpaper), title = "Red")))
        assertEquals("Red", activity.title)
        assertEquals(View.VISIBLE, grid.visibility)
        assertEquals(View.GONE, list.visibility)
        assertEquals(listOf<Any>(wallpaper), activity.wallpapersAdapter.items)
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        assertEquals(listOf(1, 3, 1, 3), listOf(5, 6, 7, 16).map { spans.getSpanSize(it) })

        // A title of INSTALLED is shown as Installed. The grid switches to
        // InstalledWallpapersAdapter, and with an empty list the empty view and the add card are
        // visible.
        activity.render(ThemeManagerState(page = ThemesStore(showInstalled = true, installedWallpapers = emptyList(), title = "INSTALLED")))
        assertEquals("Installed", activity.title)
        assertTrue(grid.adapter is InstalledWallpapersAdapter)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add_card).visibility)

        // Returning to wallpapers puts the same wallpapersAdapter instance back on the grid and
        // hides the add card.
        activity.render(ThemeManagerState(page = ThemesStore(showWallpapers = true)))
        assertSame(activity.wallpapersAdapter, grid.adapter)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.add_card).visibility)

        // goBack finishes the activity.
        activity.render(ThemeManagerState(goBack = true))
        assertTrue(activity.isFinishing)
    }
}
