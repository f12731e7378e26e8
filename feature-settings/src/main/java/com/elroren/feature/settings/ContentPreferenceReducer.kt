/*
 * A pure state machine for the content-preference chat screen. reduceIntent turns user intents
 * into a new ContentPreferenceUiState, with an optional command for the caller to run.
 * reduceAction folds the results of those commands back in: stream events, submit failures and
 * history pages. submit stores the caller's nextRequestId as activeRequestId, and any stream event
 * or failure carrying another id is ignored. isChatting blocks editing, toggling, history refresh
 * and new submissions until Completed or SubmitFailed clears it.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceMessage
import com.elroren.domain.settings.ContentPreferenceMessageType
import com.elroren.domain.settings.ContentPreferenceStreamEvent

internal object ContentPreferenceReducer {
    /**
     * Only the submit paths use nextRequestId. SettingsChanged also drops any selected id that no
     * longer matches an option in the new settings.
     */
    fun reduceIntent(
        state: ContentPreferenceUiState,
        intent: ContentPreferenceIntent,
        nextRequestId: Long,
    ): ContentPreferenceTransition = when (intent) {
        is ContentPreferenceIntent.SettingsChanged -> ContentPreferenceTransition(
            state.copy(
                settings = intent.settings,
                selectedOptionIds = state.selectedOptionIds.filter { id ->
                    intent.settings.contentPreferenceOptions.any { it.id == id }
                },
            ),
        )

        is ContentPreferenceIntent.ToggleOption -> {
            // While a request is running, toggling returns the state unchanged.
            if (state.isChatting) {
                ContentPreferenceTransition(state)
            } else {
                // The option is removed if it is already selected and added otherwise, so toggling
                // the same id twice restores the selection.
                val selectedOptionIds = if (state.selectedOptionIds.contains(intent.optionId)) {
                    state.selectedOptionIds - intent.optionId
                } else {
                    state.selectedOptionIds + intent.optionId
                }
                ContentPreferenceTransition(state.copy(selectedOptionIds = selectedOptionIds))
            }
        }

        is ContentPreferenceIntent.InputChanged -> ContentPreferenceTransition(
            if (state.isChatting) state else state.copy(input = intent.value),
        )

        is ContentPreferenceIntent.SuggestionSelected -> ContentPreferenceTransition(
            if (state.isChatting) state else state.copy(input = state.input + intent.query),
        )

        ContentPreferenceIntent.ConfirmOptions -> {
            // Selected ids are resolved to option texts in selection order, and ids with no
            // matching option are skipped. With texts A and B, the query is the prefix, then A and
            // B joined by the separator, then the postfix. If nothing resolves, the query is empty
            // and submit leaves the state untouched.
            val query = state.selectedOptionIds
                .mapNotNull { id -> state.settings.contentPreferenceOptions.firstOrNull { it.id == id } }
                .takeIf { it.isNotEmpty() }
                ?.joinToString(separator = "、", prefix = "我对", postfix = "比较关心") { it.text }
                .orEmpty()
            submit(state, query, nextRequestId)
        }

        // The raw input is passed on, and submit trims it. Input is cleared only when the
        // submission is accepted.
        ContentPreferenceIntent.SubmitInput -> submit(state, state.input, nextRequestId)
        is ContentPreferenceIntent.SubmitQuery -> submit(state, intent.query, nextRequestId)
        ContentPreferenceIntent.RefreshHistory -> {
            // LoadHistory is issued only after a query has been sent, with no chat running, no
            // refresh in flight and more history available. Setting isRefreshingHistory stops
            // duplicate loads until HistoryLoaded or HistoryLoadFailed resets it.
            if (!state.hasSentQuery || state.isChatting || state.isRefreshingHistory || !state.hasMoreHistory) {
                ContentPreferenceTransition(state)
            } else {
                ContentPreferenceTransition(
                    state = state.copy(isRefreshingHistory = true),
                    command = ContentPreferenceCommand.LoadHistory(state.historyCursor),
                )
            }
        }
    }

    fun reduceAction(
        state: ContentPreferenceUiState,
        action: ContentPreferenceAction,
    ): ContentPreferenceTransition = when (action) {
        is ContentPreferenceAction.StreamEvent -> reduceStreamEvent(state, action)
        is ContentPreferenceAction.SubmitFailed -> {
            // This removes the optimistic query message by activeQueryMessageId, which
            // QueryAccepted may have switched to the server's id, and it discards any partial
            // answer.
            if (state.activeRequestId != action.requestId) {
                ContentPreferenceTransition(state)
            } else {
                ContentPreferenceTransition(
                    state = state.copy(
                        messages = state.messages.filter { it.id != state.activeQueryMessageId },
                        streamingAnswer = null,
                        isChatting = false,
                        activeRequestId = null,
                        activeQueryMessageId = null,
                    ),
                    effects = listOf(ContentPreferenceEffect.ShowMessage("我们换个话题聊吧")),
                )
            }
        }
        is ContentPreferenceAction.HistoryLoaded -> {
            // Reverse the loaded page and keep only messages not already present.
            val existingIds = (state.messages + state.historyMessages).map { it.id }.toMutableSet()
            // existingIds.add returns false for an id already seen, so the filter drops duplicates
            // of shown messages and repeats within the page itself. The survivors are then placed
            // before the existing history.
            val olderMessages = action.page.messages.asReversed().filter { message -> existingIds.add(message.id) }
            // Paging stops when the cursor is null or the page is empty, even if a cursor is still
            // returned.
            ContentPreferenceTransition(
                state.copy(
                    historyMessages = olderMessages + state.historyMessages,
                    historyCursor = action.page.nextCursor,
                    hasMoreHistory = action.page.nextCursor != null && action.page.messages.isNotEmpty(),
                    isRefreshingHistory = false,
                ),
            )
        }
        // The cursor and hasMoreHistory are kept, so a later RefreshHistory retries from the same
        // cursor.
        ContentPreferenceAction.HistoryLoadFailed -> ContentPreferenceTransition(
            state.copy(isRefreshingHistory = false),
        )
    }

    private fun submit(
        state: ContentPreferenceUiState,
        query: String,
        requestId: Long,
    ): ContentPreferenceTransition {
        val normalizedQuery = query.trim()
        // A blank or whitespace-only query, or a chat already running, gives no state change and
        // no command.
        if (normalizedQuery.isEmpty() || state.isChatting) return ContentPreferenceTransition(state)
        // For requestId 7 this gives "local-query-7", a placeholder that QueryAccepted replaces
        // with the server message.
        val localQueryId = "local-query-$requestId"
        return ContentPreferenceTransition(
            state = state.copy(
                input = "",
                messages = state.messages + ContentPreferenceMessage(
                    id = localQueryId,
                    type = ContentPreferenceMessageType.Query,
                    content = normalizedQuery,
                ),
                streamingAnswer = null,
                isChatting = true,
                activeRequestId = requestId,
                activeQueryMessageId = localQueryId,
            ),
            command = ContentPreferenceCommand.Submit(requestId, normalizedQuery),
        )
    }

    private fun reduceStreamEvent(
        state: ContentPreferenceUiState,
        action: ContentPreferenceAction.StreamEvent,
    ): ContentPreferenceTransition {
        // Events from a request that is no longer active are ignored.
        if (state.activeRequestId != action.requestId) return ContentPreferenceTransition(state)
        return when (val event = action.event) {
            is ContentPreferenceStreamEvent.QueryAccepted -> {
                // The local placeholder is swapped for the accepted message, and its id is tracked
                // so that SubmitFailed can still find it.
                ContentPreferenceTransition(
                    state.copy(
                        messages = state.messages.map { message ->
                            if (message.id == state.activeQueryMessageId) event.message else message
                        },
                        activeQueryMessageId = event.message.id,
                    ),
                )
            }
            is ContentPreferenceStreamEvent.AnswerDelta -> {
                val currentAnswer = state.streamingAnswer
                // The answer id is the event's non-blank id, then the existing streaming id, then
                // a local one. Deltas append, so "Hel" followed by "lo" gives "Hello".
                val answerId = event.messageId.takeIf { it.isNotBlank() }
                    ?: currentAnswer?.id
                    ?: "local-answer-${action.requestId}"
                ContentPreferenceTransition(
                    state.copy(
                        streamingAnswer = ContentPreferenceMessage(
                            id = answerId,
                            type = ContentPreferenceMessageType.Answer,
                            content = (currentAnswer?.content.orEmpty()) + event.content,
                        ),
                    ),
                )
            }
            ContentPreferenceStreamEvent.Completed -> {
                // The streamed answer joins messages only if its content is non-blank. Either way,
                // all per-request fields are cleared.
                val answer = state.streamingAnswer
                ContentPreferenceTransition(
                    state.copy(
                        messages = if (answer != null && answer.content.isNotBlank()) state.messages + answer else state.messages,
                        streamingAnswer = null,
                        isChatting = false,
                        activeRequestId = null,
                        activeQueryMessageId = null,
                    ),
                )
            }
        }
    }
}
