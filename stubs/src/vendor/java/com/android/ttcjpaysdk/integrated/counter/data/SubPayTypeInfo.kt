// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo: one sub pay type
// (balance, income, bank card, ...) with its index, whether it is chosen, and whether its combine button as the
// secondary of a combined payment is checked; its way, and for a new card the bind card data.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class SubPayTypeInfo : CJPayObject {
    @JvmField
    var sub_pay_type = ""

    @JvmField
    var way = ""

    @JvmField
    var index = 0

    @JvmField
    var choose: Boolean? = null

    @JvmField
    var pay_type_data: PayTypeData? = null

    class PayTypeData : CJPayObject {
        @JvmField
        var combine_pay_info: CombinePayInfo? = null

        @JvmField
        var card_add_ext = ""

        @JvmField
        var bank_code = ""

        @JvmField
        var card_type = ""
    }

    class CombinePayInfo : CJPayObject {
        @JvmField
        var secondary_combine_pay_info: SecondaryCombinePayInfo? = null
    }

    class SecondaryCombinePayInfo : CJPayObject {
        @JvmField
        var btn_is_checked: Boolean? = null
    }
}
