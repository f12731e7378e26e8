/*
 * Maps the quick-login SDK callback to a Result of Unit, so callers learn only whether login
 * succeeded; on error, the gateway builds the message.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback

internal class QuickLoginResultCallback(
    private val complete: (Result<Unit>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : QuickLoginCallback() {
    /**
     * The response body is ignored, and any success call completes with Unit.
     */
    override fun onSuccess(response: MobileApiResponse<QuickLoginQueryObj>?) {
        complete(Result.success(Unit))
    }

    override fun onError(response: MobileApiResponse<QuickLoginQueryObj>?, errorCode: Int) {
        // errorCode is not used; gateway.errorMessage draws the text from the response and falls
        // back to a fixed login-failure message.
        complete(Result.failure(Exception(gateway.errorMessage(response, "登录失败"))))
    }
}
