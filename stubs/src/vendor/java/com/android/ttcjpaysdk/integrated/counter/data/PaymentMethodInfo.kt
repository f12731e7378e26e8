// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo: one payment method
// row of the counter's lists. It carries what its callers read: the combined-pay type the row is shown for (null
// when alone) and the v2 voucher tags (per tag group, each tag's event type and labels). A tag's event type is
// "default" for a payment alone and "combine_pay" for a combined one, as CJPayDyPaymentMethodUtils picks them.
// The card id marked when its funds fall short is in no file: none.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import java.io.Serializable

class PaymentMethodInfo : CJPayObject, Serializable {
    @JvmField
    var combineType: ICJPayCombineService.CombineType? = null

    @JvmField
    var voucherMsgV2 = VoucherMsgV2()

    @JvmField
    var paymentType = ""

    @JvmField
    var front_bank_code = ""

    @JvmField
    var voucher_info = VoucherInfo()

    @JvmField
    var card = QuickPay.Card()

    @JvmField
    var subMethodInfo: ArrayList<PaymentMethodInfo>? = null

    fun getInsufficientId(): String? = null

    @JvmField
    var pay_type_data = PayTypeData()

    class PayTypeData : CJPayObject, Serializable {
        @JvmField
        var voucher_info = VoucherInfo()

        @JvmField
        var credit_pay_methods = ArrayList<CreditPayMethod>()
    }

    class CreditPayMethod : CJPayObject, Serializable {
        @JvmField
        var installment = ""

        @JvmField
        var choose = false

        @JvmField
        var voucher_info = VoucherInfo()
    }

    class VoucherMsgV2 : CJPayObject, Serializable {
        @JvmField
        var tag12: List<VoucherTag> = emptyList()

        @JvmField
        var tag34: List<VoucherTag> = emptyList()

        @JvmField
        var tag56: List<VoucherTag> = emptyList()
    }

    class VoucherTag : CJPayObject, Serializable {
        @JvmField
        var event_type = ""

        @JvmField
        var label: List<Label> = emptyList()

        fun isDefaultType() = event_type == "default"

        fun isCombineType() = event_type == "combine_pay"
    }

    class Label : CJPayObject, Serializable {
        @JvmField
        var type = ""

        @JvmField
        var text: String? = null

        @JvmField
        var icon_url: String? = null
    }
}
