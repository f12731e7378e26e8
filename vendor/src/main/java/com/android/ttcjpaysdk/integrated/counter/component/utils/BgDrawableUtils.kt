/*
 * Builds rounded-rectangle background drawables. getBgCornerRadii turns four optional per-corner
 * sizes into the eight-value radii array that GradientDrawable expects, and getBackgroundDrawable
 * fills a rectangle with a parsed color and applies that array.
 */
package com.android.ttcjpaysdk.integrated.counter.component.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

object BgDrawableUtils {
    fun getBgCornerRadii(
        context: Context,
        leftTop: Float?,
        rightTop: Float?,
        rightBottom: Float?,
        leftBottom: Float?
    ): FloatArray {
        // There are eight slots, one x/y pair per corner, in GradientDrawable's order: top-left,
        // top-right, bottom-right, bottom-left. A null corner keeps 0 and stays square.
        val radii = FloatArray(8)
        leftTop?.let {
            // Each corner's size goes through CJPayBasicUtils.dipToPX and is written to both its x
            // and y slot, so every rounded corner is a circular arc.
            val lt = CJPayBasicUtils.dipToPX(context, it).toFloat()
            radii[0] = lt
            radii[1] = lt
        }
        rightTop?.let {
            val rt = CJPayBasicUtils.dipToPX(context, it).toFloat()
            radii[2] = rt
            radii[3] = rt
        }
        rightBottom?.let {
            val rb = CJPayBasicUtils.dipToPX(context, it).toFloat()
            radii[4] = rb
            radii[5] = rb
        }
        leftBottom?.let {
            val lb = CJPayBasicUtils.dipToPX(context, it).toFloat()
            radii[6] = lb
            radii[7] = lb
        }
        return radii
    }

    fun getBackgroundDrawable(radii: FloatArray, bgColorString: String?): Drawable {
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // A null color and the literal "transparent" both give a fully transparent fill. Any other
        // string goes to Color.parseColor, which throws IllegalArgumentException if it cannot
        // parse it.
        if (bgColorString != null) {
            if ("transparent" == bgColorString) {
                backgroundDrawable.setColor(Color.parseColor("#00ffffff"))
            } else {
                backgroundDrawable.setColor(Color.parseColor(bgColorString))
            }
        } else {
            backgroundDrawable.setColor(Color.parseColor("#00ffffff"))
        }
        backgroundDrawable.cornerRadii = radii
        return backgroundDrawable
    }
}
