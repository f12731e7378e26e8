// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo: one sub pay type
// (balance, income, bank card, ...) with its index, whether it is chosen, and whether its combine button as the
// secondary of a combined payment is checked; its way, title, button label, and its pay data (bind card data, card
// and shared asset ids, amount, combined pay parts, v2 voucher tags, icon tip).
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.base.ui.data.IconTips

class SubPayTypeInfo : CJPayObject {
    @JvmField
    var sub_pay_type = ""

    /** The sub pay type's status, as the server sends it. */
    @JvmField
    var status = ""

    @JvmField
    var way = ""

    @JvmField
    var title = ""

    @JvmField
    var trade_confirm_button_label = ""

    @JvmField
    var index = 0

    @JvmField
    var choose = false

    @JvmField
    var pay_type_data = PayTypeData()

    class PayTypeData : CJPayObject {
        @JvmField
        var combine_pay_info: CombinePayInfo? = null

        @JvmField
        var card_add_ext = ""

        @JvmField
        var bank_code = ""

        @JvmField
        var card_type = ""

        @JvmField
        var bank_card_id = ""

        @JvmField
        var share_asset_id = ""

        @JvmField
        var standard_show_amount = ""

        @JvmField
        var pay_type_voucher_msg_v2: PaymentMethodInfo.VoucherMsgV2? = null

        @JvmField
        var voucher_info = VoucherInfo()

        @JvmField
        var bytepay_voucher_msg_list = ArrayList<VoucherMsg>()

        @JvmField
        var sub_pay_voucher_msg_list = ArrayList<String>()

        @JvmField
        var card_style_short_name = ""

        @JvmField
        var icon_tips: IconTips? = null
    }

    class VoucherMsg : CJPayObject {
        @JvmField
        var label = ""
    }

    class CombinePayInfo : CJPayObject {
        @JvmField
        var secondary_combine_pay_info: SecondaryCombinePayInfo? = null

        @JvmField
        var primary_combine_pay_info_list: ArrayList<PrimaryCombinePayInfo>? = null

        @JvmField
        var standard_show_amount = ""
    }

    class PrimaryCombinePayInfo : CJPayObject {
        @JvmField
        var secondary_pay_type = ""

        @JvmField
        var secondary_pay_type_msg = ""

        @JvmField
        var trade_confirm_button_label = ""
    }

    class SecondaryCombinePayInfo : CJPayObject {
        @JvmField
        var btn_is_checked: Boolean? = null
    }
}
