/*
 * Runs a share panel for a listening minute: it pages share targets from the repository into one
 * UI state flow, lets the user pick a target and edit a draft, sends a share request, and reports
 * each outcome as a one-off effect. Every page load and share runs in the store's own scope. A
 * result is applied only if the load generation it captured is still current and the panel is
 * still visible. Bumping the generation in open, closePanel or retryTargets therefore discards
 * stale results. A non-blank search query keeps loading pages until a match appears or no pages
 * remain.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.domain.listening.ListeningMinuteShareRequest
import com.elroren.domain.listening.ListeningMinuteShareTarget
import com.elroren.domain.listening.ListeningMinuteShareTargetKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class ListeningMinuteShareStore(
    ownerScope: CoroutineScope,
    private val repository: ListeningMinuteShareRepository,
    private val minuteProvider: () -> ListeningMinute?
) {
    /**
     * This job is a child of the owner's job, so it is cancelled along with the owner. Because it
     * is a supervisor, one failed child coroutine does not cancel the others, and close cancels
     * only this store's work.
     */
    private val storeJob = SupervisorJob(ownerScope.coroutineContext[Job])
    private val scope = CoroutineScope(ownerScope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(ListeningMinuteShareUiState())
    /**
     * With no replay and one buffer slot, the non-suspending tryEmit in confirm can hold one
     * effect for slow collectors. A second tryEmit while the slot is full, or any emit with no
     * collectors, is dropped.
     */
    private val mutableEffects = MutableSharedFlow<ListeningMinuteShareEffect>(extraBufferCapacity = 1)

    // Bumped on open, close and retry so results of older requests are ignored.
    private var loadGeneration = 0L

    val state: StateFlow<ListeningMinuteShareUiState> = mutableState.asStateFlow()
    val effects: SharedFlow<ListeningMinuteShareEffect> = mutableEffects.asSharedFlow()

    /**
     * Replaces the whole state, so the previous target, query and error are all cleared. Only the
     * preview is trimmed; the draft keeps its whitespace.
     */
    fun open(purpose: ListeningMinuteSharePurpose, draft: String = "", actionPreview: String = "") {
        loadGeneration += 1
        mutableState.value = ListeningMinuteShareUiState(
            visible = true,
            purpose = purpose,
            draftSeed = draft,
            actionPreview = actionPreview.trim(),
            loading = true,
        )
        // The state set just above is visible, so loadPage cannot return early here.
        loadPage(reset = true, generation = loadGeneration)
    }

    /**
     * Bumps the generation before resetting, so any page load or share still in flight finds a
     * mismatch and leaves the fresh state alone.
     */
    fun closePanel() {
        loadGeneration += 1
        mutableState.value = ListeningMinuteShareUiState()
    }

    /**
     * Narrowing the query can leave the filtered list empty, which starts auto-paging.
     */
    fun updateQuery(query: String) {
        mutableState.value = mutableState.value.copy(query = query)
        loadUntilSearchCanDecide()
    }

    /**
     * Every selection resets the draft to the seed, so edits made for an earlier target are lost.
     * Selection is blocked while submitting, so the pending share's target stays shown.
     */
    fun selectTarget(target: ListeningMinuteShareTarget) {
        if (mutableState.value.submitting) return
        mutableState.value = mutableState.value.copy(
            selectedTarget = target,
            draftMessage = mutableState.value.draftSeed,
            errorMessage = null,
        )
    }

    fun dismissConfirmation() {
        if (mutableState.value.submitting) return
        mutableState.value = mutableState.value.copy(
            selectedTarget = null,
            draftMessage = "",
            errorMessage = null,
        )
    }

    fun updateDraft(message: String) {
        mutableState.value = mutableState.value.copy(draftMessage = message)
    }

    fun retryTargets() {
        val current = mutableState.value
        // Ignored while any page load or share is in flight, so two reset loads never race and
        // a share result is not discarded.
        if (current.loading || current.loadingMore || current.submitting) return

        // Bumps the generation before the new reset load, so a late result from the old list
        // cannot merge into the new one.
        loadGeneration += 1
        mutableState.value = current.copy(
            targets = emptyList(),
            loading = true,
            hasMore = false,
            nextOffset = null,
            errorMessage = null,
        )
        loadPage(reset = true, generation = loadGeneration)
    }

    /**
     * Keeps the current generation instead of bumping it, so an open, close or retry that happens
     * meanwhile discards this page.
     */
    fun loadMore() {
        val current = mutableState.value
        if (!current.visible || !current.hasMore || current.loading || current.loadingMore) return
        loadPage(reset = false, generation = loadGeneration)
    }

    fun confirm() {
        val before = mutableState.value
        val target = before.selectedTarget ?: return
        if (before.submitting) return
        // The minute is read only at confirm time; if it is null, nothing is submitted and the
        // panel stays as it is.
        val minute = minuteProvider()
        if (minute == null) {
            mutableEffects.tryEmit(ListeningMinuteShareEffect.Error("录音内容恢复中"))
            return
        }
        if (
            before.purpose != ListeningMinuteSharePurpose.Share &&
            before.draftMessage.isBlank()
        ) {
            mutableEffects.tryEmit(ListeningMinuteShareEffect.Error("请输入要发送给 Agent 的内容"))
            return
        }
        mutableState.value = before.copy(submitting = true, errorMessage = null)
        // Captured so that a close or reopen during the share makes this result ignored.
        val generation = loadGeneration
        // The coroutine reads the before snapshot, so draft edits made after confirm affect
        // neither the request nor the result handling.
        scope.launch {
            val request = ListeningMinuteShareRequest(
                target = target,
                meetingId = minute.meetingId,
                minuteTitle = minute.title,
                sourceMessageId = minute.sourceMessageId,
                preferredSessionId = minute.carrierSessionId.takeIf {
                    // The carrier session is preferred only when the target is an Agent whose
                    // agentId equals the minute's agentId; otherwise it is null.
                    target.kind == ListeningMinuteShareTargetKind.Agent &&
                        target.agentId == minute.agentId
                },
                extraMessage = before.draftMessage,
            )
            repository.share(request)
                .onSuccess { result ->
                    if (generation != loadGeneration || !mutableState.value.visible) return@onSuccess
                    if (!result.referenceMessageSent && before.draftMessage.isNotBlank() &&
                        before.purpose != ListeningMinuteSharePurpose.Share) {
                        val error = if (result.copiedMessageId.isNotBlank()) {
                            "纪要已分享，指令发送失败"
                        } else {
                            "指令发送失败"
                        }
                        mutableState.value = mutableState.value.copy(
                            submitting = false,
                            errorMessage = error,
                        )
                        mutableEffects.emit(ListeningMinuteShareEffect.Error(error))
                    } else {
                        // With the Share purpose, an unsent postscript is only noted in the
                        // success text. The panel still closes.
                        val message = when {
                            !result.referenceMessageSent && before.draftMessage.isNotBlank() ->
                                if (result.copiedMessageId.isNotBlank()) {
                                    "纪要已分享，附言发送失败"
                                } else {
                                    "附言发送失败"
                                }
                            before.purpose == ListeningMinuteSharePurpose.Calendar ->
                                "已发送日程请求"
                            before.purpose == ListeningMinuteSharePurpose.Todo ->
                                "已发送待办执行请求"
                            else -> "已发送给${target.name}"
                        }
                        mutableEffects.emit(ListeningMinuteShareEffect.Success(message))
                        // closePanel bumps the generation, so any loadMore still pending for this
                        // panel is discarded too.
                        closePanel()
                    }
                }
                .onFailure { throwable ->
                    if (generation != loadGeneration || !mutableState.value.visible) return@onFailure
                    mutableState.value = mutableState.value.copy(
                        submitting = false,
                        errorMessage = throwable.message ?: "分享失败",
                    )
                    mutableEffects.emit(
                        ListeningMinuteShareEffect.Error(throwable.message ?: "分享失败"),
                    )
                }
        }
    }

    /**
     * Cancels this store's job for good; coroutines launched afterwards are cancelled immediately.
     */
    fun close() {
        scope.cancel()
    }

    /**
     * A reset load passes a null offset. Any other load reuses the nextOffset from the state read
     * here, before the coroutine starts.
     */
    private fun loadPage(reset: Boolean, generation: Long) {
        val before = mutableState.value
        if (!before.visible) return
        mutableState.value = before.copy(
            loading = reset,
            loadingMore = !reset,
            errorMessage = null,
        )
        scope.launch {
            repository.listTargets(
                limit = TARGET_PAGE_SIZE,
                offset = if (reset) null else before.nextOffset,
            ).onSuccess { page ->
                if (generation != loadGeneration || !mutableState.value.visible) return@onSuccess
                // distinctBy keeps the first occurrence of each id. For example, existing [a, b]
                // plus page [b, c] gives [a, b, c], and a reset list starts from the page alone.
                mutableState.value = mutableState.value.copy(
                    targets = (
                        (if (reset) emptyList() else mutableState.value.targets) + page.items
                        ).distinctBy(ListeningMinuteShareTarget::id),
                    loading = false,
                    loadingMore = false,
                    hasMore = page.hasMore,
                    nextOffset = page.nextOffset,
                    errorMessage = null,
                )
                // Each successful page re-checks the search, so loadMore and this call together
                // form a loop that pages on until a match appears or hasMore is false.
                loadUntilSearchCanDecide()
            }
                .onFailure { throwable ->
                    if (generation != loadGeneration || !mutableState.value.visible) return@onFailure
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        loadingMore = false,
                        errorMessage = throwable.message ?: "分享目标加载失败",
                    )
                }
        }
    }

    /**
     * Requests the next page only when a non-blank query matches nothing, more pages exist and no
     * load is running. The loading checks stop it from racing a load that is already in flight.
     */
    private fun loadUntilSearchCanDecide() {
        val current = mutableState.value
        if (
            current.query.isNotBlank() &&
            current.filteredTargets.isEmpty() &&
            current.hasMore &&
            !current.loading &&
            !current.loadingMore
        ) {
            loadMore()
        }
    }

    private companion object {
        /**
         * Passed as the limit of every listTargets call.
         */
        private const val TARGET_PAGE_SIZE = 30
    }
}

/** One-off results of the share panel, shown as toasts. */
sealed interface ListeningMinuteShareEffect {
    /**
     * Both variants carry the text that the toast shows.
     */
    val message: String

    data class Success(override val message: String) : ListeningMinuteShareEffect

    data class Error(override val message: String) : ListeningMinuteShareEffect
}
