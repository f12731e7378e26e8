// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayLargeAmountService: the large amount
// transfer pay, with its result callback and loading adapter.
package com.android.ttcjpaysdk.base.service

import android.content.Context
import org.json.JSONObject

interface ICJPayLargeAmountService : ICJPayService {
    fun largeAmountPay(
        context: Context?,
        transferInfo: String?,
        extra: JSONObject?,
        hostInfo: JSONObject?,
        callback: ICJPayLargeAmountCallback?,
        loadingAdapter: ICJPayExternalLoadingAdapter?
    )

    interface ICJPayLargeAmountCallback {
        fun onPayResult(code: Int)
    }

    interface ICJPayExternalLoadingAdapter {
        fun showLoading()
        fun hideLoading()
    }
}
