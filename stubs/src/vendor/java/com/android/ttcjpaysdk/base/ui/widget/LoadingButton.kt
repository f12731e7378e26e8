// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.widget.LoadingButton: a button whose text gives way
// to the loading ring while it waits; it takes no clicks while loading.
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.R

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val text = TextView(context).apply { gravity = Gravity.CENTER }
    private val loading = ImageView(context).apply {
        setImageResource(R.drawable.cj_pay_bg_loading_circle)
        visibility = GONE
    }

    init {
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loading, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setButtonText(buttonText: String?) {
        text.text = buttonText
    }

    fun getButtonText(): String = text.text.toString()

    /** Whether the button waits (showLoading was called after the last hideLoading). */
    var isLoading = false
        private set

    fun showLoading() {
        isLoading = true
        text.visibility = INVISIBLE
        loading.visibility = VISIBLE
        isClickable = false
    }

    fun hideLoading() {
        isLoading = false
        loading.visibility = GONE
        text.visibility = VISIBLE
        isClickable = true
    }
}
