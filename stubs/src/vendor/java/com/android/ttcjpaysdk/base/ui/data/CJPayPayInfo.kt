// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo: the price fields of the counter's
// pay info that the discount text reads, and the voucher type, real trade amount and random discount flag the
// discount utils read of a trade confirm's pay info.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayPayInfo : CJPayObject {
    /** "LINE" strikes the standard price through. */
    @JvmField
    var price_zone_show_style: String = ""

    @JvmField
    var standard_rec_desc: String = ""

    @JvmField
    var standard_show_amount: String = ""

    @JvmField
    var voucher_type = ""

    @JvmField
    var real_trade_amount = ""

    @JvmField
    var has_random_discount = false
}
