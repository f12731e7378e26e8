// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ISignAndPayCallback: what the sign-and-pay page
// asks of the counter.
package com.android.ttcjpaysdk.base.service

interface ISignAndPayCallback {
    fun toConfirm()
}
