/*
 * Converts the SMS-code validation callback into a Result of CozePhoneCodeValidation that carries
 * the returned ticket; errors get their message from the gateway.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.ValidateCodeResponse
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack
import com.elroren.runtime.account.CozePhoneCodeValidation

internal class ValidateBindPhoneCodeCallback(
    private val complete: (Result<CozePhoneCodeValidation>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : ValidateCodeCallBack() {
    override fun onSuccess(response: ValidateCodeResponse) {
        // A null ticket becomes an empty string, so a successful validation always yields a
        // non-null ticket.
        complete(Result.success(CozePhoneCodeValidation(response.ticket.orEmpty())))
    }

    override fun onError(response: ValidateCodeResponse, errorCode: Int) {
        // errorCode is unused; the fallback text is used when the gateway finds no message in the
        // response.
        complete(Result.failure(Exception(gateway.errorMessage(response, "验证码错误"))))
    }
}
