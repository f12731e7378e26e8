/*
 * Converts the SDK's bind-mobile callback into one Result for the completion function: success is
 * reported as Unit, and an error becomes an Exception.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback

internal class BindMobileNoPasswordCallback(
    private val complete: (Result<Unit>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : BindMobileCallback() {
    override fun onSuccess(response: MobileApiResponse<BindMobileQueryObj>) {
        complete(Result.success(Unit))
    }

    override fun onError(response: MobileApiResponse<BindMobileQueryObj>, errorCode: Int) {
        // errorCode is not used here; the message comes from gateway.errorMessage, which gets the
        // response and a bind-failure text as fallback.
        complete(Result.failure(Exception(gateway.errorMessage(response, "绑定失败"))))
    }
}
