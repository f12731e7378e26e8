// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo: a pay type's info, down to
// its list of sub pay types and whether more discounts wait among them, as its callers read it.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class PayTypeInfo : CJPayObject {
    @JvmField
    var sub_pay_type_sum_info = SubPayTypeSumInfo()

    class SubPayTypeSumInfo : CJPayObject {
        @JvmField
        var sub_pay_type_info_list = ArrayList<SubPayTypeInfo>()

        @JvmField
        var show_more_discount = false
    }
}
