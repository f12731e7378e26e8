/*
 * Holds the paged message list of one project conversation and changes it only through reduce,
 * which returns a new state for each event. A request identity comes from nextRequest and is
 * announced with RequestStarted. Later results apply only while matches still accepts that
 * identity, so replies to a superseded request or an old scope are dropped. Pages and frontier
 * updates are merged by message id.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage

data class CodingBuilderMessageState(
    val projectId: String = "",
    val conversationId: String = "",
    val generation: Long = 0L,
    val currentRequest: CodingBuilderMessageRequestIdentity? = null,
    val messages: List<CodingChatMessage> = emptyList(),
    val loading: Boolean = false,
    val hasMore: Boolean = false,
    val beforeCursor: String? = null,
    val error: String? = null,
) {
    fun reduce(event: CodingBuilderMessageEvent): CodingBuilderMessageState {
        return when (event) {
            is CodingBuilderMessageEvent.ScopeChanged -> {
                // Re-selecting the same scope keeps everything. A new scope clears messages,
                // request and error but keeps generation, so identities issued before the switch
                // cannot start. Loading is set only when a conversation id is present.
                if (projectId == event.projectId && conversationId == event.conversationId) this else {
                    CodingBuilderMessageState(
                        projectId = event.projectId,
                        conversationId = event.conversationId,
                        generation = generation,
                        loading = event.conversationId.isNotBlank(),
                    )
                }
            }

            is CodingBuilderMessageEvent.RequestStarted -> {
                // A start is taken only for the current scope and a strictly higher generation.
                // With generation 4, nextRequest yields 5, which is accepted once; a repeated
                // start for 5 is ignored because 5 <= 5.
                if (event.request.projectId != projectId ||
                    event.request.conversationId != conversationId ||
                    event.request.generation <= generation
                ) {
                    this
                } else {
                    // Existing messages are kept so the first page can merge into them, while
                    // cursor and hasMore wait for that page.
                    copy(
                        generation = event.request.generation,
                        currentRequest = event.request,
                        loading = true,
                        hasMore = false,
                        beforeCursor = null,
                        error = null,
                    )
                }
            }

            is CodingBuilderMessageEvent.RequestSucceeded -> {
                if (!matches(event.request)) {
                    this
                } else {
                    copy(
                        messages = mergeCodingBuilderMessageSnapshots(
                            remote = event.page.messages,
                            local = messages,
                        ),
                        hasMore = event.page.hasMore,
                        beforeCursor = event.page.beforeCursor,
                    )
                }
            }

            is CodingBuilderMessageEvent.RequestFailed -> {
                // A failure records the error but leaves loading set; only RequestFinished clears
                // it.
                if (!matches(event.request)) this else copy(error = event.error)
            }

            is CodingBuilderMessageEvent.RequestFinished -> {
                if (!matches(event.request)) this else copy(loading = false)
            }

            is CodingBuilderMessageEvent.FrontierChanged -> {
                if (event.projectId != projectId || event.conversationId != conversationId) this else {
                    // The incoming messages act as the local side, so they replace stored copies
                    // with the same id, and unknown ones go after the stored order.
                    copy(messages = mergeCodingBuilderMessageSnapshots(messages, event.messages))
                }
            }

            is CodingBuilderMessageEvent.OlderPageLoaded -> {
                if (!matches(event.request)) {
                    this
                } else {
                    // Entries of the older page that are already held are dropped before
                    // prepending, so overlapping pages never duplicate an id.
                    val existingIds = messages.mapTo(mutableSetOf()) { it.id }
                    val olderMessages = event.page.messages.filterNot { it.id in existingIds }
                    copy(
                        messages = olderMessages + messages,
                        hasMore = event.page.hasMore,
                        beforeCursor = event.page.beforeCursor,
                    )
                }
            }
        }
    }

    fun nextRequest(): CodingBuilderMessageRequestIdentity {
        return CodingBuilderMessageRequestIdentity(
            projectId = projectId,
            conversationId = conversationId,
            generation = generation + 1L,
        )
    }

    fun matches(request: CodingBuilderMessageRequestIdentity): Boolean {
        // After ScopeChanged, currentRequest is null, so nothing matches until a new request is
        // started.
        return currentRequest == request &&
            request.projectId == projectId &&
            request.conversationId == conversationId
    }
}

/**
 * Keeps the remote order; a local message with the same id replaces its remote copy, and local
 * messages the remote list lacks (sent but not yet stored) stay after it in their own order.
 */
internal fun mergeCodingBuilderMessageSnapshots(
    remote: List<CodingChatMessage>,
    local: List<CodingChatMessage>,
): List<CodingChatMessage> {
    // Example: remote [a, b] and local [b', c] give [a, b', c].
    val localById = local.associateBy { it.id }
    val remoteIds = remote.mapTo(HashSet()) { it.id }
    return remote.map { localById[it.id] ?: it } + local.filterNot { it.id in remoteIds }
}
