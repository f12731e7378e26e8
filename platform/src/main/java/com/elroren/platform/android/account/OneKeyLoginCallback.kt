/*
 * Adapts the ticket-login callback used for one-key login into a Result for the completion
 * function.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.callback.LoginByTicketCallback
import com.bytedance.sdk.account.api.response.LoginByTicketResponse

internal class OneKeyLoginCallback(
    private val complete: (Result<Unit>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : LoginByTicketCallback() {
    override fun onSuccess(response: LoginByTicketResponse?) {
        complete(Result.success(Unit))
    }

    override fun onError(response: LoginByTicketResponse?, errorCode: Int) {
        // The nullable response goes to gateway.errorMessage with a one-key-failure fallback;
        // errorCode is not used.
        complete(Result.failure(Exception(gateway.errorMessage(response, "一键登录失败"))))
    }
}
