// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.QuickPay: the quick pay channel's
// cards and promotion info (card banner and its button label, card label, platform vouchers), as its callers read them.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import java.io.Serializable

class QuickPay : CJPayObject {
    @JvmField
    var cards = ArrayList<Card>()

    @JvmField
    var promotion_info = PromotionInfo()

    class Card : CJPayObject, Serializable {
        @JvmField
        var bank_card_id = ""

        @JvmField
        var front_bank_code = ""

        @JvmField
        var voucher_info = VoucherInfo()
    }

    class PromotionInfo : CJPayObject {
        @JvmField
        var card_banner = ""

        @JvmField
        var card_banner_button_label = ""

        @JvmField
        var card_label = ""

        @JvmField
        var plat_voucher_info = VoucherInfo()
    }
}
