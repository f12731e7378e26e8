// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayWXPaymentService: of the WeChat payment
// service only its check that WeChat is not installed. No implementation is registered here.
package com.android.ttcjpaysdk.base.service

import android.content.Context

interface ICJPayWXPaymentService : ICJPayService {
    fun isWXUnInstalled(context: Context?, appId: String?): Boolean
}
