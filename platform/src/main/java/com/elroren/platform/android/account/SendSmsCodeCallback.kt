/*
 * Converts the SMS send-code callback into a Result of CozePhoneCodeResult that carries the resend
 * time; failures get their message from the gateway, with a fixed fallback.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback
import com.elroren.runtime.account.CozePhoneCodeResult

internal class SendSmsCodeCallback(
    private val complete: (Result<CozePhoneCodeResult>) -> Unit,
    private val gateway: AndroidCozeAccountGateway,
) : SendCodeCallback() {
    override fun onSuccess(response: MobileApiResponse<SendCodeQueryObj>?) {
        // If the response, its mobileObj or the resend time is null, the result falls back to 60,
        // so the caller always gets a value.
        complete(Result.success(CozePhoneCodeResult(response?.mobileObj?.mResendTime ?: 60)))
    }

    override fun onError(response: MobileApiResponse<SendCodeQueryObj>?, errorCode: Int) {
        // errorCode is ignored; only the gateway's message, or the fixed send-failure text,
        // reaches the caller.
        complete(Result.failure(Exception(gateway.errorMessage(response, "发送验证码失败"))))
    }
}
