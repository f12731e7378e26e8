/*
 * Tracks the evidence load for one conversation. Each begin or discovery call returns the new
 * state together with the request the caller should run. Every start increments the generation and
 * resets paging, so replies to older requests fail matches and are ignored by loaded and failed. A
 * discovery request starts with an empty conversation id, and resolve fills the id in later.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessagePage

data class CodingReportEvidenceState(
    val conversationId: String = "",
    val generation: Long = 0L,
    val loading: Boolean = false,
    val error: String? = null,
    val paging: CodingReportEvidencePagingState = CodingReportEvidencePagingState(),
) {
    /**
     * Starts a request with an empty id for the case where the conversation is not yet known.
     */
    fun beginDiscovery(): Pair<CodingReportEvidenceState, CodingReportEvidenceRequest> =
        startRequest(conversationId = "")

    fun begin(conversationId: String): Pair<CodingReportEvidenceState, CodingReportEvidenceRequest>? {
        // A blank id starts nothing and returns null.
        val id = conversationId.trim().takeIf { it.isNotEmpty() } ?: return null
        return startRequest(conversationId = id)
    }

    fun resolve(
        request: CodingReportEvidenceRequest,
        conversationId: String,
    ): Pair<CodingReportEvidenceState, CodingReportEvidenceRequest>? {
        val id = conversationId.trim()
        // Only a pending discovery request from the current generation can be resolved, and only
        // with a non-blank id.
        if (!matches(request) || request.conversationId.isNotEmpty() || id.isEmpty()) return null
        val resolvedRequest = request.copy(conversationId = id)
        // The generation is kept, so the resolved request still matches this state. Only the id
        // changes.
        return copy(conversationId = id) to resolvedRequest
    }

    private fun startRequest(
        conversationId: String,
    ): Pair<CodingReportEvidenceState, CodingReportEvidenceRequest> {
        val request = CodingReportEvidenceRequest(
            conversationId = conversationId,
            generation = generation + 1L,
        )
        return copy(
            conversationId = conversationId,
            generation = request.generation,
            loading = true,
            error = null,
            paging = CodingReportEvidencePagingState(),
        ) to request
    }

    fun loaded(
        request: CodingReportEvidenceRequest,
        page: CodingChatMessagePage,
    ): CodingReportEvidenceState {
        if (!matches(request)) return this
        return copy(
            loading = false,
            error = null,
            paging = paging.replacePage(page),
        )
    }

    fun failed(request: CodingReportEvidenceRequest, message: String): CodingReportEvidenceState {
        if (!matches(request)) return this
        return copy(
            loading = false,
            error = message.ifBlank { "聊天证据加载失败" },
        )
    }

    fun matches(request: CodingReportEvidenceRequest): Boolean =
        conversationId == request.conversationId && generation == request.generation
}
