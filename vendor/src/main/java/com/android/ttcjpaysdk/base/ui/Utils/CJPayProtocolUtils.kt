/*
 * Builds a clickable agreement line: a localized prefix followed by one display name per protocol
 * group, each separated by a space. Every name carries its own click span that opens the agreement
 * page with the entries of that group and then passes the group key to the optional callback.
 * getProtocolJsonListByGroup does the filtering for that click, keeping the beans whose group
 * equals the key and converting each one to a JSONObject.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.safeToJson
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.NoLineColorSpan
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean
import org.json.JSONObject

object CJPayProtocolUtils {

    fun parseProtocolString(
        protocolGroupNames: HashMap<String, String>,
        protocolInfo: ArrayList<CJPayCardProtocolBean>,
        context: Context,
        color: String = "",
        height: Int = 0,
        isShowBgMask: Boolean = true,
        isBackClose: Boolean = true,
        callback: ((String) -> Unit)? = null
    ): SpannableStringBuilder {
        val prefixStr = context.getString(R.string.cj_pay_withholding_agreement) + " "
        // The prefix length already counts its trailing space, so the first name's span starts at
        // the first character after it.
        var index = prefixStr.length
        val spannableString = SpannableStringBuilder(prefixStr)
        // Names follow the key order of the JSON object made from the map; a HashMap has no
        // defined order, so names may not appear in insertion order.
        protocolGroupNames.safeToJson().let {
            it.keys().forEach { key ->
                val value = it.optString(key)
                spannableString.append(value)
                spannableString.setSpan(object: NoLineColorSpan() {
                    override fun doClick(widget: View) {
                        val protocolService = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java) as ICJPayAgreementService
                        // The lookup uses the group key, not the displayed name, so a name is tied
                        // to the key it came from.
                        protocolService.startCJPayAgreementActivityWithHeight(context, getProtocolJsonListByGroup(protocolInfo, key), height, isBackClose, isShowBgMask, null);
                        callback?.invoke(key)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        try {
                            // An empty color keeps the span's default styling; a set color also
                            // turns off the underline.
                            if (color.isNotEmpty()) {
                                ds.isUnderlineText = false
                                ds.color = Color.parseColor(color)
                            } else {
                                super.updateDrawState(ds)
                            }
                        } catch (e: Exception) {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // can't parse, and the span then falls back to the default styling.
                            super.updateDrawState(ds)
                        }

                    }
                }, index, index + value.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.append(" ")
                // Skip the name plus the one space appended after it; with a prefix of length 5
                // and the name "AB", the span covers 5 to 7, the space sits at 7 and the next name
                // starts at 8.
                index = index + value.length + 1
            }
        }
        return spannableString
    }

    fun getProtocolJsonListByGroup(protocolInfo: ArrayList<CJPayCardProtocolBean>, groupName: String): ArrayList<JSONObject> {
        val jsonList = ArrayList<JSONObject>()
        protocolInfo.forEach { item ->
            if (TextUtils.equals(groupName, item.group)) {
                // Beans whose conversion gives null are dropped, and an unmatched group gives an
                // empty list.
                CJPayJsonParser.toJsonObject(item)?.let {
                    jsonList.add(it)
                }
            }
        }
        return jsonList
    }
}
