// Stand-in for the pay app SDK's public entry com.ss.android.dypay.api.DyPay: built on the host activity, pay()
// hands the pay info (a JSON object of strings) and the result callback to the SDK's internal entry, which opens
// the pay app or its install guide.
package com.ss.android.dypay.api

import android.app.Activity
import com.ss.android.dypay.core.DyPayInternal
import com.ss.android.dypay.utils.safeInstance
import com.ss.android.dypay.utils.toMap

class DyPay(private val activity: Activity?) {
    companion object {
        // The version the internal entry reports as outer_sdk_version.
        const val sdkVersion = "0.0.2-alpha.38"
    }

    fun pay(payInfo: String?, callback: IDyPayResultCallback?, isShowLoading: Boolean) {
        DyPayInternal(activity, payInfo.orEmpty().safeInstance().toMap(), callback, isShowLoading).internalPay()
    }
}
