/*
 * Rebinds the realtime gateway's account session once per authenticated account generation. A
 * shared ref remembers the last generation that was bound successfully.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.realtime.RealtimeGatewayAccountSessionBinding
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class RealtimeAccountRebindCollector(
    private val boundGeneration: Ref.ObjectRef<Long?>,
    private val accountBinding: RealtimeGatewayAccountSessionBinding,
    private val runtime: CozeRuntimeDepend
) : FlowCollector<AccountSessionSnapshot> {

    override suspend fun emit(value: AccountSessionSnapshot) {
        // Any non-authenticated phase clears the ref, so a later authenticated snapshot rebinds
        // even when its generation is the same.
        if (value.phase != AccountSessionPhase.Authenticated) {
            boundGeneration.element = null
            return
        }
        // Example: with ref 7, generation 7 returns here, while generation 8 rebinds.
        if (boundGeneration.element == value.generation) return
        try {
            accountBinding.updateAccountSession(true)
            // This is stored only after the update returns, so a failed rebind is retried on the
            // next emission.
            boundGeneration.element = value.generation
        } catch (t: CancellationException) {
            throw t
        } catch (t: Exception) {
            runtime.logger.log(
                CozeLogLevel.Error,
                "RealtimeAccountSession",
                "Failed to rebind realtime account session",
                t
            )
        }
    }
}
