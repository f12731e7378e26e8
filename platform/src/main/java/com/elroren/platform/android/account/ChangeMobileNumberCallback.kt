/*
 * Adapts the SDK's change-number callback to a single Result: onSuccess reports Unit without
 * reading the response body, and onError reports an Exception.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.mobile.query.ChangeMobileNumQueryObj
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback

internal class ChangeMobileNumberCallback(
    private val complete: (Result<Unit>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : ChangeMobileNumCallback() {
    override fun onSuccess(response: MobileApiResponse<ChangeMobileNumQueryObj>) {
        complete(Result.success(Unit))
    }

    override fun onError(response: MobileApiResponse<ChangeMobileNumQueryObj>, errorCode: Int) {
        // errorCode is unused here; gateway.errorMessage builds the text from the response, given
        // a change-failure fallback.
        complete(Result.failure(Exception(gateway.errorMessage(response, "换绑失败"))))
    }
}
