// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo: a pay type item's
// info, with its pay type info.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class PayTypeItemInfo : CJPayObject {
    @JvmField
    var paytype_info = PayTypeInfo()
}
