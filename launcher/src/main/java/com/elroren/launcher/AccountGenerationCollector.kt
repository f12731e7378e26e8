/*
 * Forwards every Long that a collected flow emits to the engine's onAccountGenerationChanged, one
 * value at a time.
 */
package com.elroren.launcher

import com.elroren.web.WebContainerEngine
import kotlinx.coroutines.flow.FlowCollector

private class AccountGenerationCollector(
    private val engine: WebContainerEngine,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        engine.onAccountGenerationChanged(value)
    }
}
