// Stand-in for the ticket-guard SDK's key attestation outcome (AttestationResult), as the attestation request builds
// it and AttestationDataHolder stores it (Gson); NonRetryableException, the failure a retry loop stops at; and
// TicketInitCallback, the host's init-finished callback.
package com.bytedance.android.sdk.bdticketguard

data class AttestationResult(
    val teePublicKey: String,
    val reePublicKey: String,
    val attestationAdapter: String,
    val attestType: String,
    val logid: String
)

open class NonRetryableException : Exception()

interface TicketInitCallback {
    fun onFinish(success: Boolean?)
}
