/*
 * Small helpers for converting dp to pixels, running counted loops, replacing a colour's alpha and
 * clamping floats.
 */
package com.dortanix.wallpaper.util.extensions

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import kotlin.math.max
import kotlin.math.min

/**
 * toInt truncates, so 3dp at density 2.75 gives 8.25px and returns 8.
 */
fun Int.dpToPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).toInt()

inline fun Int.forEach(action: (index : Int) -> Unit) {
    for (i in 0 until this) {
        action(i)
    }
}

fun Int.withAlpha(alpha: Int): Int {
    return Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
}

/**
 * Clamps into [lower, upper], so 1.5f.within(0f, 1f) returns 1f. If lower exceeds upper, the
 * result is always upper.
 */
fun Float.within(lower: Float, upper: Float): Float {
    return min(upper, max(lower, this))
}
