/*
 * Adapts the password-login callback to a Result that succeeds with Unit and ignores the response
 * body on success.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.mobile.query.UserPasswordLoginQueryObj
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback

internal class PassportPasswordLoginCallback(
    private val complete: (Result<Unit>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : UserPasswordLoginQueryCallback() {
    override fun onSuccess(response: MobileApiResponse<UserPasswordLoginQueryObj>?) {
        complete(Result.success(Unit))
    }

    override fun onError(response: MobileApiResponse<UserPasswordLoginQueryObj>?, errorCode: Int) {
        // passportPasswordLoginException builds the failure from three parts: the response's error
        // field, the SDK error code and a message from gateway.errorMessage, with a
        // wrong-credentials fallback text. A null response gives a null error field.
        complete(
            Result.failure(
                passportPasswordLoginException(
                    response?.error,
                    errorCode,
                    gateway.errorMessage(response, "账号或密码错误"),
                ),
            ),
        )
    }
}
