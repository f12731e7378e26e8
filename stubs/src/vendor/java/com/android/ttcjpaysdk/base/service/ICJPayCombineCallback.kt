// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayCombineCallback: what the combined-pay page
// asks of the counter.
package com.android.ttcjpaysdk.base.service

import org.json.JSONObject

interface ICJPayCombineCallback {
    fun isLocalEnableFingerprint(): Boolean?
    fun gotoBindCard()
    fun gotoMethodFragment()
    fun setCheckoutResponseBean(jsonObject: JSONObject?)
    fun startVerifyForCardSign()
    fun startVerifyForPwd()
    fun startVerifyForToken()
    fun startVerifyForAddPwd()
    fun startVerifyFingerprint()
    fun startPayWithoutPwd()
}
