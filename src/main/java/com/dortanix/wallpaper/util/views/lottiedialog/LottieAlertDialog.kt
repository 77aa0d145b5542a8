/*
 * Builds a dialog whose title, animation and positive-button colours live in a Builder that the
 * dialog keeps a reference to after build. onCreate inflates the layout and copies the builder's
 * values into the views. setTitle writes to both the builder and the title view, so a title set
 * before onCreate still appears once the view exists. The animation file is picked from the
 * builder's type through a fixed map.
 */
package com.dortanix.wallpaper.util.views.lottiedialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dortanix.wallpaper.R

/**
 * A dialog with a looping Lottie animation and a title, for work in progress.
 */
class LottieAlertDialog private constructor(context: Context, private val builder: Builder) : Dialog(context) {

    /**
     * Null until onCreate has found the view, which is why setTitle uses a safe call.
     */
    var tvTitle: TextView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_lottie)
        tvTitle = findViewById(R.id.dialog_title)
        tvTitle?.text = builder.title
        findViewById<LottieAnimationView>(R.id.dialog_animation).apply {
            // getValue throws for any type that is not a key in ANIMATIONS, so each new dialog
            // type needs an entry there.
            setAnimation(ANIMATIONS.getValue(builder.type))
            playAnimation()
        }
        // The dialogs built so far have no positive action, so the button keeps its colours but
        // stays hidden.
        findViewById<Button>(R.id.dialog_positive).apply {
            builder.positiveButtonColor?.let { setBackgroundColor(it) }
            builder.positiveTextColor?.let { setTextColor(it) }
        }
    }

    /**
     * Resolves the string resource and passes it to the CharSequence overload, so both overloads
     * update the builder as well as the view.
     */
    override fun setTitle(titleId: Int) {
        setTitle(context.getText(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        builder.title = title
        tvTitle?.text = title
    }

    /**
     * The dialog reads these fields again in onCreate, so a change made through the Builder after
     * build but before the dialog is first shown still takes effect.
     */
    class Builder(private val context: Context, internal val type: Int) {
        internal var title: CharSequence? = null
        internal var positiveButtonColor: Int? = null
        internal var positiveTextColor: Int? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setPositiveButtonColor(color: Int) = apply { positiveButtonColor = color }
        fun setPositiveTextColor(color: Int) = apply { positiveTextColor = color }
        fun build() = LottieAlertDialog(context, this)
    }

    private companion object {
        val ANIMATIONS = mapOf(DialogTypes.TYPE_DOWNLOADING to "loading_screen.json")
    }
}
