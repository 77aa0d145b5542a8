/*
 * The single test advances the Robolectric main looper in steps while the thread also sleeps, so
 * that work on background threads can finish and post back to the main thread. It reads whatever
 * the two known list adapters hold, and describes each item by its type. The run never fails on
 * what it finds; it only reports.
 */
package com.dortanix.wallpaper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import com.dortanix.wallpaper.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.BindException
import java.time.Duration

/**
 * Starts the app as Android does, in Robolectric: `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the API stand-in unless it already listens on 18080, launches MainActivity through the
 * manifest's application, runs the main looper until loading ends, prints what the screen shows and
 * saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun run() {
        // A BindException means another server already holds the port; server is then null, so the
        // finally block leaves that server running.
        val server = try {
            ApiServer.start(18080, File("stubs/api-server/data"))
        } catch (e: BindException) {
            null
        }
        try {
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are laid out before the loop starts.
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val loading = activity.findViewById<View>(R.id.loading_view)
            val deadline = System.currentTimeMillis() + 20_000
            // Waits while either the loading view or the animation view is visible, for at most 20
            // seconds; on timeout it carries on and reports the current screen instead of failing.
            while (System.currentTimeMillis() < deadline &&
                (loading.visibility == View.VISIBLE || activity.findViewById<View>(R.id.lAnimation).visibility == View.VISIBLE)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            // Real time too, for the images that load in the background.
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
            println("Title: ${activity.title}")
            // Only lists that are visible are printed, so if both are hidden nothing is listed.
            listOf(R.id.theme_list, R.id.list).map { activity.findViewById<RecyclerView>(it) }
                .filter { it.visibility == View.VISIBLE }
                .forEach { list ->
                    val adapter = list.adapter!!
                    println("Visible list: ${activity.resources.getResourceEntryName(list.id)}, ${adapter.itemCount} items")
                    for (i in 0 until adapter.itemCount) {
                        // The item comes from whichever of the two adapter types matches; for any
                        // other adapter it is null and describe prints "null".
                        val item = (adapter as? com.dortanix.wallpaper.ui.tabs.WallpapersAdapter)?.items?.get(i)
                            ?: (adapter as? com.dortanix.wallpaper.ui.tabs.CategoryAdapter)?.items?.get(i)
                        println("  ${i + 1}. ${describe(item)}")
                    }
                }
            val root = activity.window.decorView
            // Uses the decor view's laid-out size; createBitmap throws if either side is zero,
            // which happens if layout never ran.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshot.png")
            // The quality value has no effect for PNG, which is lossless.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            // Stops only a server that this run started itself.
            server?.stop()
        }
    }

    /**
     * A null video flag counts as a still, because only true selects "video".
     */
    private fun describe(item: Any?): String = when (item) {
        is com.dortanix.wallpaper.data.database.Wallpaper ->
            "${item.name} (${if (item.video == true) "video" else "still"}, category ${item.categoryId})"
        is com.dortanix.wallpaper.data.database.WallpaperCategory -> "category ${item.name}"
        else -> item.toString()
    }
}
