// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack: a service call's result
// callback.
package com.android.ttcjpaysdk.base.service

interface ICJPayServiceCallBack {
    fun onResult(result: String?)
}
