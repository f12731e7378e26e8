/*
 * Completes an SSO auth-code login with a Result of Unit and treats any response not marked
 * successful as a failure.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.UserApiResponse

internal class SsoLoginCallback(
    private val complete: (Result<Unit>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
    private val fallbackError: String,
) : AbsApiCall<UserApiResponse>() {
    override fun onResponse(response: UserApiResponse?) {
        // A null response and a response whose success is false both fail, and the gateway builds
        // the message with the caller's fallbackError.
        if (response != null && response.success) {
            complete(Result.success(Unit))
        } else {
            complete(Result.failure(Exception(gateway.errorMessage(response, fallbackError))))
        }
    }
}
