/*
 * Narrows each emitted map of per-session browser task changes to the single entry for one root
 * session.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

internal class BrowserTaskChangedCollector(
    private val downstream: FlowCollector<BrowserTaskChanged?>,
    private val rootSessionId: String,
) : FlowCollector<Map<SessionId, BrowserTaskChanged>> {
    override suspend fun emit(value: Map<SessionId, BrowserTaskChanged>) {
        // A missing key emits null rather than skipping, so downstream also sees the absent case.
        downstream.emit(value[SessionId(rootSessionId)])
    }
}
