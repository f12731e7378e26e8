// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.presenter.SignConfirmPresenter: the
// sign confirm, the sign query and the hand-off to the pay apps. A billing stand-in: there is no pay server or pay
// app here, so it asks nothing and no sign comes.
package com.android.ttcjpaysdk.integrated.sign.counter.presenter

class SignConfirmPresenter {
    fun signConfirm(params: Map<String, String>) {}

    fun signQuery(params: Map<String, String>) {}

    fun doSignWx(params: Map<String, String>) {}

    fun doSignAlipay(params: Map<String, String>) {}

    fun doSignDy(params: Map<String, String>) {}
}
