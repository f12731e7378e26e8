// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.Utils.PaymentUIUtils: a payment row's icon (loaded
// through the SDK's image loader, the unavailable mask over it when the row is not enabled), its mark (shown when it
// has text) and the look of its label (text colour, outline, fill, corners). Its callers give the plain rule: a label of given colours, and the
// unavailable look they pick for a signed item (#7E161823 on no fill); the available colour is the counter's red
// (#FE2C55, its buttons' colour). Outlines are 0.5dp, as the counter's buttons.
package com.android.ttcjpaysdk.base.ui.Utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

object PaymentUIUtils {
    private const val AVAILABLE = "#FE2C55"
    private const val UNAVAILABLE = "#7E161823"
    private const val NO_FILL = "#00000000"

    @JvmStatic
    fun setIconUrl(iconView: ImageView?, maskView: ImageView?, url: String?, isEnable: Boolean) {
        maskView?.visibility = if (isEnable) View.GONE else View.VISIBLE
        iconView ?: return
        ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: android.graphics.Bitmap?) {
                bitmap?.let { iconView.setImageBitmap(it) }
            }
        })
    }

    @JvmStatic
    fun setMarkView(context: Context?, markView: TextView?, mark: String?) {
        markView ?: return
        markView.text = mark
        markView.visibility = if (mark.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Text and outline in the given colours over the given fill, corners of [corner] dp. */
    @JvmStatic
    fun updateLabel(view: TextView?, context: Context?, textColor: String, strokeColor: String, bgColor: String,
                    corner: Float) {
        view ?: return
        val ctx = context ?: view.context
        view.setTextColor(Color.parseColor(textColor))
        view.background = GradientDrawable().apply {
            setColor(Color.parseColor(bgColor))
            setStroke(CJPayBasicUtils.dipToPX(ctx, 0.5f), Color.parseColor(strokeColor))
            cornerRadius = CJPayBasicUtils.dipToPX(ctx, corner).toFloat()
        }
    }

    /** An outlined label in the available or the unavailable colour. */
    @JvmStatic
    fun updateLabelStyle(view: TextView?, context: Context?, isEnable: Boolean, maxCorner: Int) {
        val color = if (isEnable) AVAILABLE else UNAVAILABLE
        updateLabel(view, context, color, color, NO_FILL, maxCorner.toFloat())
    }

    /** An outlined label in its own text colour, [height] dp high. */
    @JvmStatic
    fun setHollowLabel(view: TextView?, context: Context?, maxCorner: Int, height: Float) {
        view ?: return
        val ctx = context ?: view.context
        val color = view.currentTextColor
        view.background = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            setStroke(CJPayBasicUtils.dipToPX(ctx, 0.5f), color)
            cornerRadius = CJPayBasicUtils.dipToPX(ctx, maxCorner.toFloat()).toFloat()
        }
        view.height = CJPayBasicUtils.dipToPX(ctx, height)
    }
}
