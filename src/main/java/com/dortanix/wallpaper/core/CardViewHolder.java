/*
 * Holds the thumbnail and ripple views of one wallpaper list item. Both are looked up by id once,
 * when the holder is created, so later binding can reuse them.
 */
package com.dortanix.wallpaper.core;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.wallpaper.R;
import com.dortanix.wallpaper.util.views.RippleView;

public class CardViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "CardViewHolder";
    public final ImageView thumbnail;
    public final RippleView ripple;

    public CardViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.wallpaper);
        ripple = itemView.findViewById(R.id.ripple);
    }
}
