/*
 * Adds a small tappable badge naming the engine to two specific activities, pinned to the
 * bottom-end of the content frame and kept above the navigation bar. Tapping it starts
 * ExperienceSwitcherActivity. On every resume, a boolean intent extra can hide the badge and
 * remove it from the view tree. Badges are tracked per activity, so each activity gets at most one
 * badge, and entries are dropped on destroy.
 */
package com.elroren.experience

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.elroren.ui.theme.CozeTokens
import java.util.WeakHashMap
import kotlin.math.roundToInt

private const val EXTRA_HIDE_EXPERIENCE_BADGE = "com.elroren.experience.extra.HIDE_EXPERIENCE_BADGE"

private class ExperienceBadgeLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Weak keys keep this map from holding a finished activity alive, even if onActivityDestroyed
     * is missed.
     */
    private val badges = WeakHashMap<Activity, TextView>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // The extra is checked on every resume, so a badge added earlier is removed once the
        // current intent carries the hide flag.
        if (activity.intent.getBooleanExtra(EXTRA_HIDE_EXPERIENCE_BADGE, false)) {
            badges.remove(activity)?.let { (it.parent as? ViewGroup)?.removeView(it) }
            return
        }
        // Resume fires many times, and this guard keeps a single badge per activity.
        if (badges.containsKey(activity)) return

        // Matches exact class names, so subclasses and all other activities get no badge.
        val engine = when (activity.javaClass.name) {
            "com.elroren.MainActivity" -> "KMP"
            "com.elroren.space.MainActivity" -> "ION"
            else -> return
        }
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val density = activity.resources.displayMetrics.density
        // Rounds dp to pixels; for example, 20.dp at density 2.75 gives 55 px.
        fun Dp.px(): Int = (value * density).roundToInt()
        val margin = CozeTokens.Spacing.s2.px()

        TextView(activity).apply {
            text = engine
            gravity = Gravity.CENTER
            contentDescription = "当前版本 $engine，点击切换"
            minWidth = 32.dp.px()
            setPadding(CozeTokens.Spacing.s1.px(), 0, CozeTokens.Spacing.s1.px(), 0)
            setTextColor(CozeTokens.CozeSpace.Text.text3.toArgb())
            // TextView.textSize takes sp, so the token's font size value is used as sp.
            textSize = CozeTokens.Typography.xs12.fontSize.value
            typeface = Typeface.create(typeface, Typeface.BOLD)
            background = GradientDrawable().apply {
                setColor(CozeTokens.Palette.Alpha.black90.toArgb())
                cornerRadius = CozeTokens.Radius.max.px().toFloat()
            }
            setOnClickListener {
                activity.startActivity(Intent().setClassName(activity, ExperienceSwitcherActivity::class.java.name))
            }
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                20.dp.px(),
                Gravity.BOTTOM or Gravity.END,
            ).apply {
                marginEnd = margin
                bottomMargin = margin
            }
            // Raises the bottom margin by the navigation bar height, for example 8 px + 48 px = 56
            // px, and passes the insets on unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                view.updateLayoutParams<FrameLayout.LayoutParams> { bottomMargin = margin + navigationBottom }
                insets
            }
            root.addView(this)
            // Requested after addView so the insets listener runs once the badge is attached.
            ViewCompat.requestApplyInsets(this)
            badges[activity] = this
        }
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        badges.remove(activity)
    }
}
