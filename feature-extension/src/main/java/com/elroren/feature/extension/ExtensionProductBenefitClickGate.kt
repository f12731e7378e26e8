/*
 * Runs one product benefit check at a time for a clicked item and passes the gate's decision to a
 * callback. Cached decisions return at once; otherwise a coroutine evaluates the item while
 * checkingItemId holds it as Compose state. A request token and account generation drop results
 * made stale by cancel or an account change.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.ExtensionSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Stable
class ExtensionProductBenefitClickGate(
    private val scope: CoroutineScope,
    private val gate: ExtensionProductBenefitGate,
    private val accountGenerationProvider: () -> Long,
) {
    var checkingItemId by mutableStateOf<String?>(null)
        private set

    private var checkJob: Job? = null
    private var requestToken: Long = 0L

    fun run(
        item: ExtensionSummary,
        onDecision: (ExtensionProductBenefitDecision) -> Unit,
    ) {
        // Clicks are ignored while a check is running.
        if (checkJob != null) return
        gate.cachedDecision(item)?.let {
            val generation = accountGenerationProvider()
            if (accountGenerationProvider() == generation) onDecision(it)
            return
        }
        val token = requestToken + 1
        val generation = accountGenerationProvider()
        requestToken = token
        checkingItemId = item.id
        // Started lazily so checkJob is set before the body can reach its finally block and clear
        // it.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                val decision = gate.evaluate(item)
                // A null decision, or a token or generation changed by cancel or an account
                // switch, skips the callback.
                if (token == requestToken && checkingItemId == item.id && accountGenerationProvider() == generation && decision != null) {
                    onDecision(decision)
                }
            } finally {
                if (token == requestToken) checkingItemId = null
                if (token == requestToken) checkJob = null
            }
        }
        checkJob = job
        job.start()
    }

    fun cancel() {
        requestToken++
        checkJob?.cancel()
        checkJob = null
        checkingItemId = null
    }
}
