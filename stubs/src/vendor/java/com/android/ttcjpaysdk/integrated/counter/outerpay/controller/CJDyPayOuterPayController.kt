// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.outerpay.controller.CJDyPayOuterPayController:
// the outer pay controller for a third-party app. Its own part is in no file: it does nothing beyond its base, and a
// finished pay tells the outer app nothing.
package com.android.ttcjpaysdk.integrated.counter.outerpay.controller

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager

class CJDyPayOuterPayController(rootView: View?, activity: Activity?) : CJBaseOuterPayController(rootView, activity) {
    override val fromType = CJOuterPayManager.OuterType.TYPE_THIRD_APP

    override fun onPayFinished(status: Int, extra: String) {}
}
