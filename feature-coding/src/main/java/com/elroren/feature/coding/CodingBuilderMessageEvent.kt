/*
 * Sealed set of events for a message list: scope changes, the lifecycle of page requests keyed by
 * a request identity, loaded pages and frontier message updates.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessagePage

sealed interface CodingBuilderMessageEvent {
    data class ScopeChanged(
        val projectId: String,
        val conversationId: String,
    ) : CodingBuilderMessageEvent

    /**
     * Each request event carries the same identity type, so a handler can pair a start with its
     * finish, failure or result.
     */
    data class RequestStarted(val request: CodingBuilderMessageRequestIdentity) : CodingBuilderMessageEvent

    data class RequestFinished(val request: CodingBuilderMessageRequestIdentity) : CodingBuilderMessageEvent

    data class RequestFailed(
        val request: CodingBuilderMessageRequestIdentity,
        val error: String,
    ) : CodingBuilderMessageEvent

    data class RequestSucceeded(
        val request: CodingBuilderMessageRequestIdentity,
        val page: CodingChatMessagePage,
    ) : CodingBuilderMessageEvent

    /**
     * Same payload as RequestSucceeded; only the event type marks the page as older.
     */
    data class OlderPageLoaded(
        val request: CodingBuilderMessageRequestIdentity,
        val page: CodingChatMessagePage,
    ) : CodingBuilderMessageEvent

    data class FrontierChanged(
        val projectId: String,
        val conversationId: String,
        val messages: List<CodingChatMessage>,
    ) : CodingBuilderMessageEvent
}
