/*
 * Decides whether a price area uses the strikethrough style and builds text with a struck-through
 * part.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo

object CJPayDiscountTextUtils {

    /**
     * The value price_zone_show_style must equal for shouldShowNewStyle to pick the new style.
     */
    const val CJ_PAY_STRIKE_THROUGH_TEXT_STYLE = "LINE"

    //  PayInfo价格区标签显示样式是否使用新样式（划线价）
    fun shouldShowNewStyle(payInfo: CJPayPayInfo?): Boolean {
        if (payInfo == null) return false
        // All three conditions must hold; an empty description or amount keeps the old style even
        // when the style is "LINE".
        return payInfo.price_zone_show_style == CJ_PAY_STRIKE_THROUGH_TEXT_STYLE &&
                payInfo.standard_rec_desc.isNotEmpty() && payInfo.standard_show_amount.isNotEmpty()
    }

    fun hideFirstShowSecond(firstView: View?, secondView: View?) {
        firstView?.visibility = View.GONE
        secondView?.visibility = View.VISIBLE
    }

    /**
     * Expects the struck part wrapped as "~ text ~", with one character after the first tilde and
     * one before the last tilde.
     */
    fun strikeThroughTextProcess(info: String): SpannableString?{
        return try {
            //找到第一个“~”出现的下标，获取范围待会截取
            var findFirstLine = -1
            for (i in info.indices) {
                if (info[i] == '~') {
                    findFirstLine = i
                    break
                }
            }
            //找到最后一个“~”出现的下标，获取范围待会截取
            var findLastLine = -1
            for (i in info.length - 1 downTo 0) {
                if (info[i] == '~') {
                    findLastLine = i
                    break
                }
            }
            // For "x~ 12 ~y": first=1 and last=6, so remove="12". After the tildes are dropped the
            // text is "x 12 y", and the span covers 2..4, which is "12".
            val remove = info.substring(findFirstLine + 2, findLastLine - 1)
            val setInfo = info.replace("~", "")
            val spannableString = SpannableString(setInfo)
            spannableString.setSpan(StrikethroughSpan(), findFirstLine + 1, findFirstLine + 1 + remove.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString
        } catch (e: Exception) {
            null
        }
    }
}
