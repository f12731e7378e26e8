package com.bytedance.android.sdk.bdticketguard

/**
 * teeKey 为 empty 时的 errorCode/errorMsg。
 */
internal object MainTicketGuardManagerDoAttestationTeeKeyEmpty :
    () -> Pair<Int, String> {
    /**
     * Shares -1004 with the reeKey case; only the message differs.
     */
    override fun invoke(): Pair<Int, String> = -1004 to "teeKey is empty"
}
