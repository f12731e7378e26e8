// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView: a loading indicator
// (the placeholder ring) that shows and hides with its dialog.
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.ttcjpaysdk.base.ui.R

class CJPayTextLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        addView(ImageView(context).apply { setImageResource(R.drawable.cj_pay_bg_loading_circle) },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    /** The message beside the ring; the placeholder ring shows no text. */
    fun setPayMessage(message: String?) {}

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
