// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo: a pay type item's
// info, with its pay type info, its promotion process (kept as the server sends it, to hand back) and extra param.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class PayTypeItemInfo : CJPayObject {
    @JvmField
    var paytype_info = PayTypeInfo()

    @JvmField
    var promotion_process: Map<String, Any>? = null

    @JvmField
    var ext_param = ""
}
