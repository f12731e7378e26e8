/*
 * Builds the -1002 error pair for an uninitialized TEE, and the message carries the string form of
 * the given state.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.InitTaskState

/**
 * TEE 尚未初始化时的 errorCode/errorMsg。
 */
internal class MainTicketGuardManagerDoAttestationTeeNotInit(
    private val teeState: InitTaskState
) : () -> Pair<Int, String> {
    override fun invoke(): Pair<Int, String> =
        -1002 to "TEE not init, current state: $teeState"
}
