/*
 * Grid span lookup in which positions listed in indexes take 3 spans and all others take 1.
 * contains scans the list on every call.
 */
package com.dortanix.wallpaper.ui

import androidx.recyclerview.widget.GridLayoutManager

class RenderSpanSizeLookup(
    private val indexes: List<*>
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when {
            indexes.contains(position) -> 3
            else -> 1
        }
    }
}
