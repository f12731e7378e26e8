// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.view.SignView: what the sign page
// hears of its sign order.
package com.android.ttcjpaysdk.integrated.sign.counter.view

import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignCreateResponse

interface SignView : MvpView {
    fun onSignCreateSuccess(response: SignCreateResponse?)

    fun onSignCreateFailed(message: String?)
}
