// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.VoucherInfo: a pay method's vouchers and the label
// shown for them, with each voucher's number, type, reduced amount and label, as its callers read them.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class VoucherInfo : CJPayObject, Serializable {
    @JvmField
    var vouchers_label = ""

    @JvmField
    var vouchers = ArrayList<Voucher>()

    class Voucher : CJPayObject, Serializable {
        @JvmField
        var voucher_no = ""

        @JvmField
        var voucher_type = ""

        @JvmField
        var reduce_amount = ""

        @JvmField
        var label = ""
    }
}
