// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService: the third-party
// payment service's result callbacks.
package com.android.ttcjpaysdk.base.service

import android.content.Context
import org.json.JSONObject

interface ICJPayBasisPaymentService : ICJPayService {
    interface OnPayResultCallback {
        fun onSuccess(code: Int)

        fun onEvent(event: String, params: String)

        fun onFailure(code: Int)

        fun onCancel(code: Int)

        fun onShowErrorInfo(context: Context, errorMsg: String)

        fun onDisplayCMBEnterToast(context: Context, msg: String)
    }

    interface OnResultCallback {
        fun onResult(result: JSONObject)
    }
}
