/*
 * Turns a phone, SMS code and captcha into a login call that is invoked with a completion
 * callback; the outcome arrives through QuickLoginResultCallback.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccountAPIV3

internal class QuickLoginRequest(
    private val api: IBDAccountAPIV3,
    private val phone: String,
    private val smsCode: String,
    private val captcha: String,
    private val gateway: AndroidCozeAccountGateway,
) : ((Result<Unit>) -> Unit) -> Unit {
    override fun invoke(complete: (Result<Unit>) -> Unit) {
        api.quickLogin(phone, smsCode, captcha, QuickLoginResultCallback(complete, gateway))
    }
}
