/*
 * Builds and sends an SMS-code request from a CozePhoneCodeRequest, adding fixed flags and an
 * optional ticket, and completes through SendSmsCodeCallback.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccountAPIV3
import com.elroren.runtime.account.CozePhoneCodeRequest
import com.elroren.runtime.account.CozePhoneCodeResult

internal class SendSmsCodeRequest(
    private val api: IBDAccountAPIV3,
    private val request: CozePhoneCodeRequest,
    private val gateway: AndroidCozeAccountGateway,
) : ((Result<CozePhoneCodeResult>) -> Unit) -> Unit {
    override fun invoke(complete: (Result<CozePhoneCodeResult>) -> Unit) {
        // The map is mutable so the optional ticket can be added; both fixed flags go out with
        // every request.
        val params = hashMapOf(
            "is6Digits" to "1",
            "mix_mode" to "1",
        )
        // The ticket is added only when it is non-null and not blank; a ticket of only spaces is
        // left out entirely.
        request.ticket?.takeIf { it.isNotBlank() }?.let { params["ticket"] = it }
        api.sendCode2(request.mobile, request.smsCodeType, params, SendSmsCodeCallback(complete, gateway))
    }
}
