// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo: a pay type's info, down to
// its list of sub pay types and whether more discounts wait among them, and the banner that recommends one, as its callers read it.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo

class PayTypeInfo : CJPayObject {
    @JvmField
    var sub_pay_type_sum_info = SubPayTypeSumInfo()

    @JvmField
    var pay_channels = ArrayList<String>()

    @JvmField
    var quick_pay = QuickPay()

    class SubPayTypeSumInfo : CJPayObject {
        @JvmField
        var sub_pay_type_info_list = ArrayList<SubPayTypeInfo>()

        @JvmField
        var show_more_discount = false

        @JvmField
        var voucher_msg_list = ArrayList<String>()

        @JvmField
        var home_page_guide_text = ""

        @JvmField
        var voucher_info = VoucherInfo()

        @JvmField
        var home_page_banner = HomePageBanner()

        @JvmField
        var use_sub_pay_list_voucher_msg = false

        @JvmField
        var bytepay_voucher_msg_map = HashMap<String, String>()

        @JvmField
        var card_style_index_list = ArrayList<Int>()

        /** Whether the sub pay types show in the card style; its rule is in no file, so the plain closed value. */
        fun isCardShowType() = false

        @JvmField
        var byte_pay_banner: BytePayBanner? = null
    }

    class HomePageBanner : CJPayObject {
        @JvmField
        var btn_action = ""

        @JvmField
        var banner_text = ""

        @JvmField
        var btn_text = ""
    }

    // The banner that recommends a sub pay type of the platform's own pay type. Which banners ask to select a sub pay
    // type and carry its index is a rule no file gives: none does here.
    class BytePayBanner : CJPayObject {
        @JvmField
        var banner_text = ""

        @JvmField
        var btn_text = ""

        @JvmField
        var sub_pay_type_index = 0

        fun isSelectSubPayType() = false

        fun isSubPayTypeIndex() = false
    }
}
