// Stand-in for the payment SDK's com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay: a host's general pay entry (a schema to
// open, with its code, host info and the callback of its result).
package com.android.ttcjpaysdk.ttcjpayapi

import android.content.Context
import com.android.ttcjpaysdk.base.CJPayHostInfo

interface IGeneralPay {
    fun pay(
        context: Context?,
        data: String?,
        code: Int,
        extra1: String?,
        extra2: String?,
        extra3: String?,
        from: String?,
        hostInfo: CJPayHostInfo?,
        callback: IGeneralPayCallback?
    )

    interface IGeneralPayCallback {
        fun onResult(resultCode: Int, msg: String?, callbackData: String?)
    }
}
