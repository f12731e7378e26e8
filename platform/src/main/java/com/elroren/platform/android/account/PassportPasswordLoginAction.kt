/*
 * Wraps username-and-password login, with a captcha, as a function of a completion callback.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccountAPIV3

internal class PassportPasswordLoginAction(
    private val api: IBDAccountAPIV3,
    private val account: String,
    private val password: String,
    private val captcha: String,
    private val gateway: AndroidCozeAccountGateway,
) : (((Result<Unit>) -> Unit) -> Unit) {
    override fun invoke(complete: (Result<Unit>) -> Unit) {
        // All three credentials pass through unchanged, and PassportPasswordLoginCallback turns
        // the reply into a Result.
        api.accountUserNameLogin(account, password, captcha, PassportPasswordLoginCallback(complete, gateway))
    }
}
