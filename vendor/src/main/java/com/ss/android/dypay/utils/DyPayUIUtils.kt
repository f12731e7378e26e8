/*
 * Wraps text in a SpannableString and attaches clickSpan to the first occurrence of params,
 * leaving the text unstyled if params is absent.
 */
package com.ss.android.dypay.utils

import android.text.SpannableString
import android.text.style.ClickableSpan

object DyPayUIUtils {
    fun getSpannableText(text: String?, params: String, clickSpan: ClickableSpan): SpannableString {
        val spannableString = SpannableString(text)
        try {
            val start = spannableString.toString().indexOf(params)
            if (start >= 0) {
                val spannableSpan = spannableString
                val length = params.length
                // For text "read the terms" and params "terms", start is 9 and the span covers 9
                // to 14.
                spannableSpan.setSpan(clickSpan, start, length + start, 33)
            }
        } catch (e: Exception) {
        }
        return spannableString
    }
}
