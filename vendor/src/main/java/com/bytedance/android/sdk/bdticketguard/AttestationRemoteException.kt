/*
 * Non-retryable failure reported by the server; its message formats the error code together with
 * the log id.
 */
package com.bytedance.android.sdk.bdticketguard

data class AttestationRemoteException constructor(
    val snapshot: AttestationSnapshot,
    val errorCode: Int,
    val logId: String
) : NonRetryableException() {

    override val message: String
        get() {
            return "Attestation failed, error code: $errorCode, logId: $logId"
        }
}
