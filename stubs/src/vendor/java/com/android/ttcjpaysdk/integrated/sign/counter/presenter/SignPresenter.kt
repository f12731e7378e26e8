// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.presenter.SignPresenter: asks for the
// sign order. A billing stand-in: there is no pay server here, so it asks nothing and no order comes.
package com.android.ttcjpaysdk.integrated.sign.counter.presenter

class SignPresenter {
    fun signCreate() {}
}
