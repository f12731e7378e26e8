// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.beans.OuterPayInfo: how an outer app
// opened the counter (whether it did, its kind, whether it signs and pays, its app id and app name), kept as the counter sets it.
package com.android.ttcjpaysdk.integrated.counter.beans

import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager

class OuterPayInfo {
    @JvmField
    var isFromOuterPay = false

    @JvmField
    var dyOuterType: CJOuterPayManager.OuterType? = null

    @JvmField
    var isSignAndPay = false

    @JvmField
    var outAppId = ""

    @JvmField
    var fromAppName = ""
}
