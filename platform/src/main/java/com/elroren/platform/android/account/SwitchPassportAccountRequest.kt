/*
 * Switches to another signed-in account by its secUserId and completes through
 * SwitchPassportAccountCallback; it checks the id before calling the API.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.IBDAccountExtraApi
import com.elroren.runtime.account.CozePassportAccountSwitchRequest

internal class SwitchPassportAccountRequest(
    private val request: CozePassportAccountSwitchRequest,
    private val api: IBDAccountExtraApi,
    private val gateway: AndroidCozeAccountGateway,
) : ((Result<Unit>) -> Unit) -> Unit {
    override fun invoke(complete: (Result<Unit>) -> Unit) {
        val callback = SwitchPassportAccountCallback(complete, gateway)
        // A blank secUserId fails at once with a fixed message and makes no API call; otherwise
        // the switch is sent with an empty extra-params map.
        if (request.secUserId.isNotBlank()) {
            api.switchAuthWithSecUid(request.secUserId, HashMap(), callback)
        } else {
            complete(Result.failure(Exception("必须提供目标账号 secUserId")))
        }
    }
}
