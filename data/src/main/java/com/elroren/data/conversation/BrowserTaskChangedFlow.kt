/*
 * Wraps an upstream flow of per-session browser task maps so each collector receives only the root
 * session's change, or null.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BrowserTaskChangedFlow(
    private val upstream: Flow<Map<SessionId, BrowserTaskChanged>>,
    private val rootSessionId: String,
) : Flow<BrowserTaskChanged?> {
    override suspend fun collect(collector: FlowCollector<BrowserTaskChanged?>) {
        // Each collect call starts its own upstream collection through a fresh filtering
        // collector.
        upstream.collect(BrowserTaskChangedCollector(collector, rootSessionId))
    }
}
