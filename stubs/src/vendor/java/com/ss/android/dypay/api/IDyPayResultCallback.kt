// Stand-in for the pay app SDK's com.ss.android.dypay.api.IDyPayResultCallback: the host's callback for the end
// of a payment, handed resultCode, errorMsg and extraParams.
package com.ss.android.dypay.api

interface IDyPayResultCallback {
    fun onResult(result: Map<String, String>)
}
