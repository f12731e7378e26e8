/*
 * Handles a key attestation failure: it logs the reason, reports it to the optional callback as a
 * final failure with code 0, and returns a false/reason pair.
 */
package com.bytedance.android.sdk.bdticketguard

// Key Attestation的fail处理器
internal class KeyAttestationFailHandler(
    private val callback: ((result: Result<HeaderResult.ResultValue>, code: Int, end: Boolean) -> Unit)?
) : (String) -> Pair<Boolean, String?/*failReason*/> {
    override fun invoke(reason: String): Pair<Boolean, String> {
        TGLog.i("MainTicketGuardManager", "startKeyAttestation fail, reason=$reason")
        callback?.invoke(Result.failure(IllegalStateException(reason)), 0, true)
        return false to reason
    }
}
