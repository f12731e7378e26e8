/*
 * A talkback keyboard that uses its own layout and reads a different keyboard icon field. It gives
 * every key label a medium typeface and enlarges and bolds the X key. showDone resizes the title
 * area and the done controls after the base class has shown them.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils

open class TalkbackKeyboardNoiseReductionView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CJPayTalkbackKeyboardView(mContext, attrs, defStyleAttr) {

    init {
        // Runs after the superclass constructor, so the labels read here are whatever that
        // constructor left. Null entries are passed through to the font helper unchanged.
        listOf(mLable1, mLable2, mLable3, mLable4, mLable5, mLable6, mLable7, mLable8, mLable9, mLable0, mLableX).forEach {
            CJPayFontUtils.setDouYinMediumTypeface(context, it)
        }
        mLableX?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
        CJPayFakeBoldUtils.fakeBold(mLableX)
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_view_keyboard_noise_reduction
    }

    /**
     * Returns null when there is no configuration.
     */
    override fun getKeyboard(insuranceConfiguration: InsuranceConfiguration?): String? {
        return insuranceConfiguration?.new_keyboard_denoise_icon
    }

    override fun showDone() {
        super.showDone()
        // These adjustments run after super.showDone, so they override any sizes the base class
        // set there.
        mKeyboardTitleLayout?.layoutParams?.height = CJPayBasicUtils.dipToPX(context, 34f)
        insuranceImage?.let {
            (it.layoutParams as RelativeLayout.LayoutParams).topMargin = CJPayBasicUtils.dipToPX(context, 14f)
        }
        doneTextView?.run {
            setPadding(paddingLeft, CJPayBasicUtils.dipToPX(this@TalkbackKeyboardNoiseReductionView.context, 4f), paddingRight, paddingBottom)
            CJPayFakeBoldUtils.fakeBold(this)
        }
        postInvalidate()
    }
}
