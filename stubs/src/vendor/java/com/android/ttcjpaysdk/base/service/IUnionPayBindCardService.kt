// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.IUnionPayBindCardService: the UnionPay bind card
// service's face check.
package com.android.ttcjpaysdk.base.service

import android.app.Activity
import org.json.JSONObject

interface IUnionPayBindCardService : ICJPayService {
    fun handleUnionPayFaceCheck(activity: Activity?, params: JSONObject?, callback: ICJPayServiceCallBack?)
}
