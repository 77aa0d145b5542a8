/*
 * Helpers for Robolectric tests of MainActivity. launch builds and sets up the activity, then
 * idles until it is ready. The other helpers read the snackbar text, grid items and started
 * intents from that activity. callsShowingAnAd runs a caller's action repeatedly with one shared
 * listener and records which call numbers got an interstitial failure of the given type.
 */
package com.dortanix.wallpaper.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortanix.wallpaper.AppTest
import com.dortanix.wallpaper.R
import com.dortanix.wallpaper.util.smartad.SmartAdInterstitial
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Launches MainActivity as Android does and waits until its loading screen is gone.
 */
abstract class MainActivityTestBase : AppTest() {

    fun launch(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil {
            // Waits for both the hidden loading view and a non-empty adapter, so gridItem can bind
            // position 0 right after launch.
            activity.findViewById<View>(R.id.loading_view).visibility == View.GONE &&
                activity.wallpapersAdapter.itemCount > 0
        }
        return activity
    }

    fun snackbarText(activity: MainActivity): String? {
        idleFor(100)
        return activity.window.decorView
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    fun grid(activity: MainActivity): RecyclerView = activity.findViewById(R.id.theme_list)

    /** Binds the grid's item at position, laid out or not, and returns its view. */
    fun gridItem(activity: MainActivity, position: Int): View {
        val adapter = activity.wallpapersAdapter
        // Creates a fresh holder instead of looking one up in the RecyclerView, so the item is
        // bound even when it is not laid out or is off screen.
        val holder = adapter.createViewHolder(grid(activity), adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    fun nextStarted(activity: MainActivity): Intent? = shadowOf(activity).nextStartedActivity

    /** Makes the calls in turn (numbered from 1) and returns those that tried an interstitial of adType. */
    fun callsShowingAnAd(calls: Int, adType: Int, call: (SmartAdInterstitial.OnSmartAdInterstitialListener) -> Unit): List<Int> {
        val adCalls = mutableListOf<Int>()
        var current = 0
        val listener = object : SmartAdInterstitial.OnSmartAdInterstitialListener {
            override fun onSmartAdInterstitialClose(adType: Int) {}
            override fun onSmartAdInterstitialFail(type: Int) {
                if (type == adType) adCalls += current
            }
        }
        for (i in 1..calls) {
            // The listener's fail callback reads current, so it must be set before call runs. A
            // failure reported only after this call's idleFor(50) is credited to the next call.
            current = i
            call(listener)
            idleFor(50)
        }
        return adCalls
    }
}
