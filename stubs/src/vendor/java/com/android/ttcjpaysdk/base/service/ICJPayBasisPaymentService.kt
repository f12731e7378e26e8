// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService: the third-party
// payment service's result callback.
package com.android.ttcjpaysdk.base.service

interface ICJPayBasisPaymentService : ICJPayService {
    interface OnPayResultCallback {
        fun onSuccess(code: Int)

        fun onEvent(event: String, params: String)
    }
}
