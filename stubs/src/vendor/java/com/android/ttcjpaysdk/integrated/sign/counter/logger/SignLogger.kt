// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.logger.SignLogger: the sign counter's
// tracking events. Tracking is not uploaded here, so it records nothing.
package com.android.ttcjpaysdk.integrated.sign.counter.logger

class SignLogger {
    fun walletCashierImp(method: String) {}

    fun walletCashierChooseMethodClick(method: String) {}

    fun walletCashierConfirmClick(method: String) {}

    fun walletCashierResult(method: String, result: Int) {}
}
