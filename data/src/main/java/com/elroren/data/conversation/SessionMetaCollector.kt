/*
 * Passes project-conversation meta updates downstream only when their session id equals the one
 * this collector was built with.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ProjectConversationMetaUpdate
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.FlowCollector

public class SessionMetaCollector(
    private val collector: FlowCollector<ProjectConversationMetaUpdate>,
    private val sessionId: SessionId
) : FlowCollector<ProjectConversationMetaUpdate> {
    override suspend fun emit(update: ProjectConversationMetaUpdate) {
        // Updates for other sessions are dropped without emitting anything.
        if (update.sessionId == sessionId) {
            collector.emit(update)
        }
    }
}
