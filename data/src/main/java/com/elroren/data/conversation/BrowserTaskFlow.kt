/*
 * Exposes an upstream browser-task stream filtered to one root session; each collect subscribes
 * upstream anew and routes every value through its own BrowserTaskCollector.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class BrowserTaskFlow(
    private val upstream: Flow<BrowserTaskChanged>,
    private val rootSessionId: SessionId
) : Flow<BrowserTaskChanged> {
    override suspend fun collect(collector: FlowCollector<BrowserTaskChanged>) {
        upstream.collect(
            BrowserTaskCollector(collector, rootSessionId)
        )
    }
}
