/*
 * Filters an upstream meta-update stream to one session. Every collect subscribes upstream anew
 * with its own SessionMetaCollector, so collections share no state here.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ProjectConversationMetaUpdate
import com.elroren.domain.conversation.SessionId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class SessionMetaFlow(
    private val upstream: Flow<ProjectConversationMetaUpdate>,
    private val sessionId: SessionId
) : Flow<ProjectConversationMetaUpdate> {
    override suspend fun collect(collector: FlowCollector<ProjectConversationMetaUpdate>) {
        upstream.collect(
            SessionMetaCollector(collector, sessionId)
        )
    }
}
