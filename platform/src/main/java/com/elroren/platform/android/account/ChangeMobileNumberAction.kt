/*
 * Packages a phone-number change request as a function of a completion callback; invoking it calls
 * changeMobileNum once.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccountAPIV3

internal class ChangeMobileNumberAction(
    private val api: IBDAccountAPIV3,
    private val mobile: String,
    private val code: String,
    private val ticket: String,
    private val gateway: AndroidCozeAccountGateway,
) : (((Result<Unit>) -> Unit) -> Unit) {
    override fun invoke(complete: (Result<Unit>) -> Unit) {
        // The third argument is always an empty string, and ChangeMobileNumberCallback delivers
        // the result to complete.
        api.changeMobileNum(mobile, code, "", ticket, ChangeMobileNumberCallback(complete, gateway))
    }
}
