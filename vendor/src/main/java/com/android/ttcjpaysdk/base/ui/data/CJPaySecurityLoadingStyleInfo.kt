/*
 * Describes a loading style name and, for each stage of card binding, trade confirmation and
 * no-password combined payment, the text and minimum time to show. Every stage defaults to an
 * empty item, so no field is null before parsing.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable
import kotlin.jvm.JvmField

class CJPaySecurityLoadingStyleInfo : Serializable, CJPayObject {

    /**
     * Defaults to "crude" when the data gives no style.
     */
    @JvmField
    var loading_style: String = "crude"
    @JvmField
    var bind_card_complete_show_info: CJPaySecurityItemShowInfo = CJPaySecurityItemShowInfo()
    @JvmField
    var bind_card_confirm_pre_show_info: CJPaySecurityItemShowInfo = CJPaySecurityItemShowInfo()
    @JvmField
    var bind_card_confirm_paying_show_info: CJPaySecurityItemShowInfo = CJPaySecurityItemShowInfo()
    @JvmField
    var trade_confirm_pre_show_info: CJPaySecurityItemShowInfo = CJPaySecurityItemShowInfo()
    @JvmField
    var trade_confirm_paying_show_info: CJPaySecurityItemShowInfo = CJPaySecurityItemShowInfo()
    @JvmField
    var nopwd_combine_pre_show_info: CJPaySecurityItemShowInfo = CJPaySecurityItemShowInfo()
    @JvmField
    var nopwd_combine_paying_show_info: CJPaySecurityItemShowInfo = CJPaySecurityItemShowInfo()
    @JvmField
    var version: String = ""

    /**
     * One stage's display text and minimum time, both kept as strings.
     */
    class CJPaySecurityItemShowInfo : CJPayObject, Serializable {
        @JvmField
        var text : String = ""
        /**
         * Stays "-1" unless the parsed data supplies another value.
         */
        @JvmField
        var min_time : String = "-1"
    }
}
