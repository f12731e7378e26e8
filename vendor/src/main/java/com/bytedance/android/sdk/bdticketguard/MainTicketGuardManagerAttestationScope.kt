/*
 * Creates a new coroutine scope for attestation on the Default dispatcher, and its SupervisorJob
 * stops one failed child from cancelling the others.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 构造 attestation 专用 CoroutineScope（Default + SupervisorJob）。
 */
internal object MainTicketGuardManagerAttestationScope : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
}
