/*
 * Fills a voucher tag view from a RetainMsg. The constructor inflates the layout and caches its
 * child views, and refreshVoucherTag fills them on each call. Each refresh hides both tip badges,
 * shows at most one by tag_position, sets the suffix by left_msg_type and sizes the amount text by
 * its length.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils
import com.android.ttcjpaysdk.base.ui.data.RetainMsg

class CJPayVoucherTag : RelativeLayout {
    /**
     * Inflating with attachToRoot true makes the layout's views children of this one, so the
     * requireViewById lookups must come after it; each lookup throws if its id is missing.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.cj_pay_keep_dialog_v2_voucher_tag, this, true)
        leftTipView = requireViewById(R.id.voucher_tag_number_pre_des_layout)
        leftTipText = requireViewById<TextView>(R.id.voucher_tag_number_pre_des)
        leftAmount = requireViewById<TextView>(R.id.voucher_tag_number)
        afterDesc = requireViewById<TextView>(R.id.voucher_tag_number_after_desc)
        rightText = requireViewById<TextView>(R.id.voucher_tag_text)
        rightTagView = requireViewById(R.id.voucher_tag_right_tip)
        rightTipText = requireViewById<TextView>(R.id.voucher_tag_top_right_tip_text)
    }

    private val leftTipView: View
    private val rightTagView: View
    private val leftTipText: TextView
    private val rightTipText: TextView
    private val leftAmount: TextView
    private val rightText: TextView
    private val afterDesc: TextView

    fun refreshVoucherTag(retainMsg: RetainMsg) {
        // Both badges are reset first, so a tag from an earlier call does not stay visible when
        // this message has no tag or an unknown position.
        rightTagView.visibility = View.GONE
        leftTipView.visibility = View.GONE

        //tag
        retainMsg.tag_msg?.takeIf {
            it.length > 0
        }?.let {
            // Any position other than "left" or "top_right" leaves both badges hidden.
            when (retainMsg.tag_position) {
                "left" -> {
                    leftTipText.text = retainMsg.tag_msg
                    leftTipView.visibility = View.VISIBLE
                }
                "top_right" -> {
                    rightTipText.text = retainMsg.tag_msg
                    rightTagView.visibility = View.VISIBLE
                }
            }
        }

        // For any other type, afterDesc keeps its earlier text and visibility, and the font is not
        // adjusted.
        when (retainMsg.left_msg_type) {
            "discount" -> {
                afterDesc.text = context.getString(R.string.cj_pay_keep_dialog_native_v2_discount)
                afterDesc.visibility = View.VISIBLE
                retainMsg.left_msg?.let {
                    adjustFontSize(it)
                }
            }
            "amount" -> {
                afterDesc.text = context.getString(R.string.cj_pay_keep_dialog_native_v2_yuan)
                afterDesc.visibility = View.VISIBLE
                retainMsg.left_msg?.let {
                    adjustFontSize(it)
                }
            }
            "text" -> {
                afterDesc.visibility = View.GONE
            }
        }

        // left_msg is assigned even when null, and leftAmount is shown in every case.
        leftAmount.text = retainMsg.left_msg
        leftAmount.visibility = View.VISIBLE

        rightText.text = retainMsg.right_msg
    }

    private fun adjustFontSize(leftAmountText: String) {
        CJPayFontUtils.setDouYinMediumTypeface(context, leftAmount)
        // Negative letter spacing packs the digits more tightly.
        leftAmount.letterSpacing = -0.09f
        // The size is chosen by character count: "8.8" (3) gives 26, "12.50" (5) gives 24 and
        // "100.00" (6) gives 20.
        leftAmount.textSize = when {
            leftAmountText.length <= 3 -> {
                26f
            }
            leftAmountText.length <= 5 -> {
                24f
            }
            else -> {
                20f
            }
        }
    }
}
