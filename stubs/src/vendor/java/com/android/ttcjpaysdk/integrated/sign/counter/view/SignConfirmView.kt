// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.view.SignConfirmView: what the sign
// confirm page hears of its confirm, the pay app's sign result and the sign query.
package com.android.ttcjpaysdk.integrated.sign.counter.view

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignConfirmResponse

interface SignConfirmView : MvpView {
    fun onSignConfirmSuccess(result: SignConfirmResponse?)

    fun onSignConfirmFailed(message: String?)

    fun onSignDyResult(code: String?, data: String?)

    fun onSignQueryResult(status: Int, error: String?)
}
