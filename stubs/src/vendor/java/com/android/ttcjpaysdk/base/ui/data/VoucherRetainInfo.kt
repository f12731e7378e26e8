// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo: a retain dialog's voucher
// offer, with the fields its tracking reads (discount flag, title, button texts, retain messages).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class VoucherRetainInfo : CJPayObject, Serializable {
    @JvmField
    var is_discount: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var top_retain_button_text: String? = null

    @JvmField
    var bottom_retain_button_text: String? = null

    @JvmField
    var retain_msg_list: List<RetainMsg?>? = null
}
