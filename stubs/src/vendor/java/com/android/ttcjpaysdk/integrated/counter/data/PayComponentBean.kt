// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean: the pay component's
// data, with the members its callers read: the default ptcode and the pay type items.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class PayComponentBean : CJPayObject {
    @JvmField
    var default_ptcode = ""

    @JvmField
    var pay_type_items: ArrayList<TypeItems>? = null
}
