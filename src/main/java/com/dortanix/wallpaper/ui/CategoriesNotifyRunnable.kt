/*
 * Attaches the activity's categories adapter to the R.id.list RecyclerView and forces a full
 * refresh. The activity is reached through three outer links.
 */
package com.dortanix.wallpaper.ui

import androidx.recyclerview.widget.RecyclerView

import com.dortanix.wallpaper.R

class CategoriesNotifyRunnable(private val outer: CategoriesLoadAnimationEnd) : java.lang.Runnable {
    override fun run() {
        // Assigning to a non-null RecyclerView type throws if R.id.list is not found.
        val themesList: RecyclerView = outer.outer.outer.activity.findViewById(R.id.list)
        themesList.adapter = outer.outer.outer.activity.categoriesAdapter
        outer.outer.outer.activity.categoriesAdapter.notifyDataSetChanged()
    }
}
