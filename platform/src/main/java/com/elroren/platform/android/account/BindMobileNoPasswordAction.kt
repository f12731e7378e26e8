/*
 * Wraps a password-free phone binding request as a function that takes a completion callback.
 * Invoking it makes one SDK call, and BindMobileNoPasswordCallback reports the outcome.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccountAPIV3

internal class BindMobileNoPasswordAction(
    private val api: IBDAccountAPIV3,
    private val mobile: String,
    private val code: String,
    private val forceUnbindExistingPhone: Boolean,
    private val gateway: AndroidCozeAccountGateway,
) : (((Result<Unit>) -> Unit) -> Unit) {
    override fun invoke(complete: (Result<Unit>) -> Unit) {
        // The boolean becomes 1 when an existing phone binding should be forcibly released and 0
        // otherwise; the third argument is always an empty string.
        api.bindMobileNoPassword(
            mobile,
            code,
            "",
            if (forceUnbindExistingPhone) 1 else 0,
            BindMobileNoPasswordCallback(complete, gateway),
        )
    }
}
