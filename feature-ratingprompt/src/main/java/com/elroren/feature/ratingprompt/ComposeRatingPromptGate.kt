/*
 * Suspends until the app is in the foreground and the interaction gate registry reports no block,
 * and that open state has lasted the stable period, then returns true; it returns false if the
 * timeout passes first. combine merges both sources, and transformLatest restarts the wait
 * whenever either changes.
 */
package com.elroren.feature.ratingprompt

import com.elroren.ui.components.foundation.CozeInteractionGateRegistry
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class ComposeRatingPromptGate(
    private val isAppForeground: StateFlow<Boolean>,
) : RatingPromptGate {
    override suspend fun awaitOpen(timeoutMillis: Long): Boolean {
        // A non-positive timeout returns false at once without subscribing to either flow.
        if (timeoutMillis <= 0) return false
        return withTimeoutOrNull(timeoutMillis) {
            combine(
                isAppForeground,
                CozeInteractionGateRegistry.blockedChanges.onStart {
                    emit(CozeInteractionGateRegistry.isBlocked())
                },
            ) { foreground, blocked ->
                foreground && !blocked
            }.transformLatest { open ->
                // Only report open once the gate has stayed open for the stable period.
                if (open) {
                    // Any new combined value cancels this delay, so a block arriving at 200 ms
                    // restarts the full wait.
                    delay(RATING_PROMPT_GATE_STABLE_MILLIS)
                    emit(Unit)
                }
            }.first()
        } != null
    }
}
