/*
 * Holds the UI state for one project's instruction and its paged change history, and loads both
 * through the actor on a child coroutine scope. load() resets everything and fetches the
 * instruction; a supported, non-blank result then starts the first history page. ensureHistory,
 * retryHistory and loadMoreHistory start further history requests. Two generation counters tag
 * each launched request so that a response arriving after a newer load or reset is dropped, and a
 * set of requested page tokens stops pagination from asking for the same page twice.
 */
package com.elroren.feature.projectinstruction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val HistoryPageSize = 20

class ProjectInstructionStore(
    private val projectId: String,
    private val actor: ProjectInstructionActor,
    parentScope: CoroutineScope,
    private val historyTechnicalReporter: ProjectInstructionHistoryTechnicalReporter =
        ProjectInstructionHistoryTechnicalReporter.None,
) {
    /**
     * The SupervisorJob is a child of the caller's Job, so cancelling the parent also cancels this
     * store. close() cancels only this store's work, and one failed request does not cancel the
     * others.
     */
    private val job = SupervisorJob(parentScope.coroutineContext[Job])
    private val scope = CoroutineScope(parentScope.coroutineContext + job)
    private val mutableState = MutableStateFlow(ProjectInstructionUiState())

    val state = mutableState.asStateFlow()

    // Generation counters let results of superseded requests be discarded.
    private var instructionGeneration = 0L
    private var historyGeneration = 0L
    /**
     * Holds the page tokens already sent during the current history run. It is cleared on every
     * reset, so a new run may reuse tokens.
     */
    private val requestedPageTokens = mutableSetOf<String>()

    fun load() {
        val generation = ++instructionGeneration
        // Bumping the history generation as well discards any history response still in flight
        // from the previous load.
        ++historyGeneration
        mutableState.value = mutableState.value.copy(
            loading = true,
            errorMessage = null,
            instruction = null,
            histories = emptyList(),
            historyLoading = false,
            historyLoadingMore = false,
            historyErrorMessage = null,
            historyLoaded = false,
            nextPageToken = null,
        )
        requestedPageTokens.clear()
        scope.launch {
            if (projectId.isBlank()) {
                // The generation is checked even on this early path, because a newer load() may
                // already have replaced the state.
                if (generation == instructionGeneration) {
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        errorMessage = "缺少项目信息",
                    )
                }
                return@launch
            }
            actor.loadInstruction(projectId).onSuccess { instruction ->
                if (generation == instructionGeneration) {
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        instruction = instruction,
                    )
                    // History is fetched automatically only when the instruction is supported and
                    // has markdown content.
                    if (instruction.supported && instruction.markdown.isNotBlank()) {
                        loadHistory(reset = true)
                    }
                }
            }.onFailure { error ->
                if (generation == instructionGeneration) {
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        errorMessage = error.message ?: "项目简报加载失败",
                    )
                }
            }
        }
    }

    fun ensureHistory() {
        val state = mutableState.value
        // A failed fetch also sets historyLoaded, so after an error this does nothing and only
        // retryHistory starts over.
        if (!state.historyLoaded && !state.historyLoading) loadHistory(reset = true)
    }

    /**
     * Always restarts from the first page and discards the items already loaded.
     */
    fun retryHistory() = loadHistory(reset = true)

    fun loadMoreHistory() {
        val current = mutableState.value
        val token = current.nextPageToken ?: return
        // Prevents overlapping requests: a load-more never runs alongside another history fetch.
        if (current.historyLoading || current.historyLoadingMore) return
        if (token in requestedPageTokens) {
            historyTechnicalReporter.reportRepeatedPageTokenSafely(
                ProjectInstructionHistoryPaginationPhase.Request,
            )
            return
        }
        loadHistory(reset = false)
    }

    private fun loadHistory(reset: Boolean) {
        if (reset) requestedPageTokens.clear()
        val current = mutableState.value
        // A reset asks for the first page with a null token. A load-more with no next token
        // returns at once.
        val token = if (reset) null else current.nextPageToken ?: return
        if (token != null) {
            // add returns false for a token that was already sent. Clearing nextPageToken then
            // ends pagination instead of repeating the request.
            if (!requestedPageTokens.add(token)) {
                mutableState.value = current.copy(
                    nextPageToken = null,
                )
                return
            }
        }
        // Only resets advance the generation. A load-more reuses the current one, so a later reset
        // makes its result stale.
        val generation = if (reset) ++historyGeneration else historyGeneration
        mutableState.value = current.copy(
            historyLoading = reset,
            historyLoadingMore = !reset,
            historyErrorMessage = null,
            historyLoaded = current.historyLoaded && !reset,
            nextPageToken = if (reset) null else current.nextPageToken,
            histories = if (reset) emptyList() else current.histories,
        )
        scope.launch {
            actor.loadHistory(
                projectId = projectId,
                pageSize = HistoryPageSize,
                pageToken = token,
            ).onSuccess { page ->
                if (generation == historyGeneration) {
                    // Merges with the live list, not the snapshot. distinctBy keeps the first
                    // copy, so existing [a, b] plus page [b, c] becomes [a, b, c].
                    val merged = buildList {
                        if (!reset) addAll(mutableState.value.histories)
                        addAll(page.items)
                    }.distinctBy { it.id }
                    // A blank next token counts as the end of history.
                    val nextToken = page.nextPageToken?.takeIf(String::isNotBlank)
                    // A next token that was already requested would loop pagination.
                    val repeatedToken = nextToken != null &&
                        (nextToken == token || nextToken in requestedPageTokens)
                    if (repeatedToken) {
                        historyTechnicalReporter.reportRepeatedPageTokenSafely(
                            ProjectInstructionHistoryPaginationPhase.Response,
                        )
                    }
                    // On a repeated token, the page's items are still kept, but nextPageToken
                    // becomes null so no further page is offered.
                    mutableState.value = mutableState.value.copy(
                        historyLoading = false,
                        historyLoadingMore = false,
                        historyLoaded = true,
                        histories = merged,
                        nextPageToken = nextToken?.takeUnless { repeatedToken },
                    )
                }
            }.onFailure { error ->
                if (generation == historyGeneration) {
                    // Removing the token lets loadMoreHistory retry the same page, since
                    // nextPageToken still points at it.
                    if (token != null) requestedPageTokens.remove(token)
                    mutableState.value = mutableState.value.copy(
                        historyLoading = false,
                        historyLoadingMore = false,
                        historyErrorMessage = error.message ?: "修改记录加载失败",
                        historyLoaded = true,
                    )
                }
            }
        }
    }

    fun close() {
        // After this, later calls still update the state synchronously, but the requests they
        // launch are cancelled at once.
        scope.cancel()
    }
}
