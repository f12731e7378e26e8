package com.bytedance.android.sdk.bdticketguard

/**
 * reeKey 为 empty 时的 errorCode/errorMsg。
 */
internal object MainTicketGuardManagerDoAttestationReeKeyEmpty :
    () -> Pair<Int, String> {
    /**
     * Shares -1004 with the teeKey case; only the message differs.
     */
    override fun invoke(): Pair<Int, String> = -1004 to "reeKey is empty"
}
