/*
 * Wraps an optional attestation-sign callback. Each result is first reported to
 * TicketGuardEventHelper as a sign success or failure, then forwarded to the callback unchanged.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignResult

internal class UpdateSecTsCallback(private val callback: ((AttestSignResult) -> Unit)?) : (AttestSignResult) -> Unit {
    override fun invoke(it: AttestSignResult) {
        if (it is AttestSignResult.Failed) {
            TicketGuardEventHelper.monitorCreateAttestSignFailed("", it)
        } else if (it is AttestSignResult.Success) {
            TicketGuardEventHelper.monitorCreateAttestSignSuccess("", it)
        }
        callback?.invoke(it)
    }
}
