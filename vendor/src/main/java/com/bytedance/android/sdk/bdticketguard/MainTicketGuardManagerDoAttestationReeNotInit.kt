/*
 * Builds the -1002 error pair for an uninitialized REE, and the message carries the string form of
 * the given state.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.InitTaskState

/**
 * REE 尚未初始化时的 errorCode/errorMsg。
 */
internal class MainTicketGuardManagerDoAttestationReeNotInit(
    private val reeState: InitTaskState
) : () -> Pair<Int, String> {
    override fun invoke(): Pair<Int, String> =
        -1002 to "REE not init, current state: $reeState"
}
