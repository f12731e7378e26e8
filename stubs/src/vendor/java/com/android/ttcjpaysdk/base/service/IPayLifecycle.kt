// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.IPayLifecycle: the host's listener for a pay
// component's life: its start and end of init, a change of pay method and the pay texts to show.
package com.android.ttcjpaysdk.base.service

interface IPayLifecycle {
    fun onInitStart()

    fun onInitEnd(errorInfo: IErrorInfo)

    fun onPayMethodChange()

    fun onPayMsgUpdate(payMsg: Map<PayMsg, String>)
}
