// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.MerchantRetainInfo: the merchant's retain offer
// for the keep dialog: its retain type and its voucher and default offers.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class MerchantRetainInfo : CJPayObject {
    @JvmField
    var type: String? = null

    @JvmField
    var voucher_retain_info: VoucherRetainInfo? = null

    @JvmField
    var default_retain_info: DefaultRetainInfo? = null
}
