/*
 * Holds no-password payment confirmation settings as parsed strings and answers simple questions
 * about them. getInfoByConfirmType works as a filter that hands back this same object only on an
 * exact confirm_type match, while the two style checks compare style with fixed values.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable
import kotlin.jvm.JvmField

class CJPayNoPwdPayInfo : CJPayObject, Serializable {

    @JvmField
    var confirm_type: String = ""
    @JvmField
    var sub_title: String = ""
    @JvmField
    var tips_checkbox: String = ""
    @JvmField
    var choice_pwd_check_way: String = ""
    @JvmField
    var no_pwd_confirm_hide_period: String = ""
    @JvmField
    var style: String = ""
    @JvmField
    var button_text: String = ""
    // 1为默认选中，0为默认不选中
    @JvmField
    var checkbox_select_default: String = "0"
    /**
     * Returns null on a mismatch so callers can chain with ?.; an empty confirmType matches the
     * default empty confirm_type.
     */
    fun getInfoByConfirmType(confirmType: String): CJPayNoPwdPayInfo? {
        return if (confirmType == confirm_type) {
            this
        } else null
    }

    /**
     * Exact, case-sensitive comparison, so the empty default style makes both style checks false.
     */
    fun isBindCardHalfPageStyle(): Boolean {
        return style == "bindcard_halfpage"
    }

    fun isBindCardPopupStyle(): Boolean {
        return style == "bindcard_popup"
    }

}
