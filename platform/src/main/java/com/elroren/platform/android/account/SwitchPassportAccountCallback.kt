/*
 * Maps the account-switch SDK callback to a Result of Unit; on error, the gateway builds the
 * message, with a fixed switch-failure fallback.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.callback.SwitchAuthCallback
import com.bytedance.sdk.account.api.response.SwitchAuthResponse

internal class SwitchPassportAccountCallback(
    private val complete: (Result<Unit>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : SwitchAuthCallback() {
    override fun onSuccess(response: SwitchAuthResponse?) {
        complete(Result.success(Unit))
    }

    /**
     * errorCode is ignored, and the message comes only from the response or from the fallback.
     */
    override fun onError(response: SwitchAuthResponse?, errorCode: Int) {
        complete(Result.failure(Exception(gateway.errorMessage(response, "账号切换失败"))))
    }
}
