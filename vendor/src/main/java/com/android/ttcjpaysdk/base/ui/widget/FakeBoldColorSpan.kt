/*
 * Colors text like a foreground color span and fakes bold by drawing each glyph with fill plus a
 * stroke of the given width.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ForegroundColorSpan

/**
 * 通过描边模拟加粗效果的文字颜色 Span
 */
class FakeBoldColorSpan(
    val strokeWidth: Float = 0.5f,
    val color: Int = Color.parseColor("#161823")
) :
    ForegroundColorSpan(color) {
    override fun updateDrawState(ds: TextPaint) {
        // Sets the color first, so the stroke draws in it.
        super.updateDrawState(ds)
        // 主要是这里进行加粗处理，设置描边
        ds.style = Paint.Style.FILL_AND_STROKE
        ds.strokeWidth = strokeWidth
    }
}
