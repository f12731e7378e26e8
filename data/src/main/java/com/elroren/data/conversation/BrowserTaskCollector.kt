/*
 * Forwards browser-task changes downstream only when they belong to one root session, and drops
 * all others.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.BrowserTaskChanged
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

public class BrowserTaskCollector(
    private val collector: FlowCollector<BrowserTaskChanged>,
    private val rootSessionId: SessionId
) : FlowCollector<BrowserTaskChanged> {
    override suspend fun emit(value: BrowserTaskChanged) {
        // A change for any other root session is dropped and nothing is emitted for it.
        if (value.rootSessionId == rootSessionId) {
            collector.emit(value)
        }
    }
}
