/*
 * Supplies error code -1001 and its message for a doAttestation call that is not on a background
 * thread.
 */
package com.bytedance.android.sdk.bdticketguard

/**
 * 未在后台线程调用 doAttestation 时的 errorCode/errorMsg。
 */
internal object MainTicketGuardManagerDoAttestationNotBackground :
    () -> Pair<Int, String> {
    override fun invoke(): Pair<Int, String> =
        -1001 to "doAttestation must be called on a background thread"
}
