/*
 * Flow collector that forwards each received host event to the engine's handleHostEventSafely, one
 * emission at a time.
 */
package com.elroren.web

import com.elroren.web.host.WebHostEvent
import kotlinx.coroutines.flow.FlowCollector

internal class WebContainerEngineEventCollector(
    private val engine: WebContainerEngine,
) : FlowCollector<WebHostEvent> {

    override suspend fun emit(value: WebHostEvent) {
        engine.handleHostEventSafely(value)
    }

}
