/*
 * Holds a retention message's left and right texts, tag, icon, voucher and price fields as a
 * mutable data class. Every property has a default, so it can be built with no arguments.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

/**
 * equals, hashCode and copy cover all fifteen properties; voucher_type starts at -1 and choose at
 * false. Java serialization succeeds only if any list assigned to voucher_no_list is itself
 * serializable.
 */
data class RetainMsg(
    @JvmField var left_msg: String? = null,
    @JvmField var left_msg_type: String? = null,
    @JvmField var left_msg_desc: String? = null,
    @JvmField var right_msg: String? = null,
    @JvmField var right_msg_desc: String? = null,
    @JvmField var tag_msg: String? = null,
    @JvmField var tag_position: String? = null,
    @JvmField var voucher_type: Int = -1,
    @JvmField var icon_url: String? = null,
    @JvmField var choose: Boolean = false,
    @JvmField var standard_show_amount: String? = null,
    @JvmField var standard_voucher_label: String? = null,
    @JvmField var voucher_no_list: List<String>? = null,
    @JvmField var prize_desc: String? = null,
    @JvmField var crossed_price: String? = null
) : CJPayObject, Serializable
