/*
 * Starts a one-key login from a carrier token as a function of a completion callback, and
 * OneKeyLoginCallback reports the outcome.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccountAPIV3

internal class OneKeyLoginAction(
    private val accountApi: IBDAccountAPIV3,
    private val token: String,
    private val gateway: AndroidCozeAccountGateway,
    private val carrier: String,
    private val carrierAppId: String,
) : (((Result<Unit>) -> Unit) -> Unit) {
    override fun invoke(complete: (Result<Unit>) -> Unit) {
        // gateway.mapCarrierForPassport converts the carrier name before the call, and the fourth
        // argument is always null.
        accountApi.quickAuthlogin(
            token,
            gateway.mapCarrierForPassport(carrier),
            carrierAppId,
            null,
            OneKeyLoginCallback(complete, gateway),
        )
    }
}
