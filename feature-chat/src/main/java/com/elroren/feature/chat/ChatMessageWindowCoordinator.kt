/*
 * Keeps one chat session's visible message list in step with the repository, switching between a
 * main window of recent messages and a back window anchored on a referenced message. observe()
 * feeds both repository flows into cached lists. refresh() runs the initial load under
 * windowTransitionMutex and then opens any queued target; loadPrevious and loadNext page under
 * paginationMutex; openMessageTarget and switchToMainMessages move between windows. Each target
 * request and each return to main bumps messageTargetRequestVersion, and async results are applied
 * only if the version they captured is still current, so a stale load does not overwrite a newer
 * choice. UI changes go through updateState, while main paging flags are also cached in fields so
 * they survive a trip through the back window.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ChatMessageWindowLoadResult
import com.elroren.domain.conversation.MessageId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val DefaultInitialLoadTimeoutMillis = 60_000L

private const val DefaultMessageWindowLoadTimeoutMillis = 60_000L

/**
 * Awaits a preloaded operation when one is given, and falls back to the repository's loadInitial
 * whenever the left side of the elvis is null. The Boolean result becomes the main window's
 * canLoadPrevious state.
 */
internal suspend fun loadInitialResult(
    operation: ChatInitialLoadOperation?,
    coordinator: ChatMessageWindowCoordinator,
): Boolean {
    return operation?.await()
        ?: coordinator.repository.loadInitial(
            sessionId = coordinator.sessionId,
            conversationId = coordinator.conversationId,
        )
}

/** Single-session message display window coordinator. */
class ChatMessageWindowCoordinator(
    internal val sessionId: String,
    internal val conversationId: String?,
    internal val repository: ChatRepository,
    private val scope: CoroutineScope,
    internal val currentState: () -> ChatUiState,
    internal val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    initialTargetMessageId: String,
    initialTargetMessageTimeMillis: Long,
    private val initialLoadErrorClassifier: (Throwable) -> ChatInitialLoadErrorKind,
    private val onInitialLoadSuccess: () -> Unit,
    private val hasResolvedConversation: () -> Boolean,
    private val initialLoadTechnicalReporter: ChatInitialLoadTechnicalReporter =
        NoopChatInitialLoadTechnicalReporter,
    initialLoadOperation: ChatInitialLoadOperation? = null,
    private val initialLoadTimeoutMillis: Long = 60_000L,
    private val messageWindowLoadTimeoutMillis: Long = 60_000L
) {
    /**
     * Latest resolved main-window list, written by the main flow collector and by main window
     * results, and shown by switchMessageWindow(Main) and loadPrevious.
     */
    internal var mainMessages: List<ChatMessage> = emptyList()
    /**
     * Latest resolved back-window list, written by the back flow collector and by back window
     * results, and read by switchMessageWindow for the back kind.
     */
    internal var backMessages: List<ChatMessage> = emptyList()
    /**
     * Serializes refresh() with target-window opening, so the initial load and a target jump never
     * change the window at the same time.
     */
    private val windowTransitionMutex = Mutex()
    /**
     * Serializes loadPrevious and loadNext with each other; refresh is not excluded by this lock
     * but by the isLoading check in hasMessageWindowOperationInFlight.
     */
    private val paginationMutex = Mutex()
    /**
     * Set synchronously by refresh() and cleared in its finally block; while it is true, further
     * refresh calls are ignored and openMessageTarget queues its target instead of launching.
     */
    private var initialLoadInFlight = false
    /**
     * Preloaded load passed in at construction; the first refresh whose source is Initial consumes
     * it, and it is not reused.
     */
    private var pendingInitialLoadOperation: ChatInitialLoadOperation? =
        initialLoadOperation
    /**
     * Target to open after the initial load; a blank constructor id yields null, and
     * openMessageTarget refills it while a load is in flight.
     */
    private var initialMessageTarget: InitialChatMessageTarget? =
        initialTargetMessageId
            .takeIf { it.isNotBlank() }
            ?.let { targetMessageId ->
                InitialChatMessageTarget(
                    messageId = targetMessageId,
                    createdAtMillis = initialTargetMessageTimeMillis
                )
            }
    /**
     * Generation counter. Async work captures it and drops its result if it has changed. Example:
     * loadPrevious captures 3, the user opens a target (4), and the older page is not applied.
     */
    private var messageTargetRequestVersion = 0
    /**
     * Main paging state cached here so it can be restored after the back window is left.
     */
    private var mainCanLoadPrevious = false
    private var mainHistoryStartConfirmed = false

    /** Subscribes to the main and back message windows for this coordinator. */
    fun observe() {
        // Each repository flow runs in its own coroutine in scope and feeds the matching
        // collector, which caches the list and pushes it to the UI when that window is shown.
        scope.launch {
            repository.observeMessages(sessionId, conversationId)
                .collect(ChatMessageWindowCoordinatorMainMessagesCollector(this@ChatMessageWindowCoordinator))
        }
        scope.launch {
            repository.observeBackMessages(sessionId, conversationId)
                .collect(ChatMessageWindowCoordinatorBackMessagesCollector(this@ChatMessageWindowCoordinator))
        }
    }

    /** Refreshes session data and then opens any pending initial or requested target. */
    fun refresh(source: ChatInitialLoadSource = ChatInitialLoadSource.ManualRetry) {
        // The flag is checked and set before launching, so a second call made before the first
        // finishes is dropped rather than queued.
        if (initialLoadInFlight) {
            return
        }
        initialLoadInFlight = true
        val hasTargetMessage = initialMessageTarget != null
        val hasConversationContext = conversationId != null
        // Only an Initial refresh consumes the preloaded operation; a manual retry or any later
        // refresh goes to the repository.
        val pendingOperation = if (source == ChatInitialLoadSource.Initial) {
            pendingInitialLoadOperation.also {
                pendingInitialLoadOperation = null
            }
        } else {
            null
        }
        // The Refresh technical event is reported only when no preloaded operation is used.
        if (pendingOperation == null) {
            initialLoadTechnicalReporter.reportSafely(
                ChatInitialLoadTechnicalEvent.Refresh(
                    source,
                    hasTargetMessage,
                    hasConversationContext
                )
            )
        }
        scope.launch {
            windowTransitionMutex.withLock {
                val initialLoadOperation = pendingOperation
                try {
                    updateState { state ->
                        // A back window or an already loaded main window without a pending target keeps its paging state.
                        val showsBackWindow = state.messageWindowKind == ChatMessageWindowKind.Back
                        val targetPending = initialMessageTarget != null
                        // Example: a first load (initialLoadSucceeded false) or any load with a
                        // pending target clears all paging flags, while reloading an already
                        // loaded main window with no target keeps them.
                        val keepsInitialLoad = state.initialLoadSucceeded && !targetPending
                        val keepsWindow = showsBackWindow || keepsInitialLoad
                        if (!keepsWindow) {
                            // The cached main confirmation is reset along with the UI flag, so a
                            // later switch back to main does not restore it.
                            mainHistoryStartConfirmed = false
                        }
                        state.copy(
                            errorMessage = null,
                            isLoading = true,
                            initialLoadSucceeded = keepsInitialLoad,
                            initialLoadError = null,
                            isLoadingPrevious = targetPending,
                            isLoadingNext = false,
                            canLoadPreviousMessages = if (keepsWindow) state.canLoadPreviousMessages else false,
                            hasConfirmedHistoryStart = if (keepsWindow) state.hasConfirmedHistoryStart else false,
                            canLoadNextMessages = if (keepsWindow) state.canLoadNextMessages else false,
                            messageWindowErrorMessage = null,
                            messageLoadingMessage = null
                        )
                    }
                    val result = runCatching {
                        // A timeout surfaces as a TimeoutCancellationException that runCatching
                        // captures, so it is handled below as an ordinary failure.
                        withTimeout(initialLoadTimeoutMillis) {
                            loadInitialResult(initialLoadOperation, this@ChatMessageWindowCoordinator)
                        }
                    }
                    result.exceptionOrNull()?.let { refreshFailure ->
                        if (isActive && initialLoadOperation != null) {
                            initialLoadOperation.cancel()
                        }
                        // Real cancellation propagates, and the finally block still resets the
                        // loading flags; timeouts and other errors continue to error handling.
                        if (refreshFailure.shouldRethrowCancellation()) {
                            throw refreshFailure
                        }
                        // yield lets other queued coroutines run and throws if this job was
                        // cancelled in the meantime, before the conversation check is read.
                        yield()
                        val conversationResolved = hasResolvedConversation()
                        // SessionUnavailable is reported only for a failed load whose conversation
                        // is still unresolved.
                        if (!conversationResolved) {
                            initialLoadTechnicalReporter.reportSafely(
                                ChatInitialLoadTechnicalEvent.SessionUnavailable(
                                    source,
                                    hasTargetMessage,
                                    hasConversationContext,
                                    refreshFailure
                                )
                            )
                        }
                    }
                    result.getOrNull()?.let { canLoadPrevious ->
                        yield()
                        // On success the repository's answer becomes the main paging state before
                        // any queued targets are opened.
                        mainCanLoadPrevious = canLoadPrevious
                        mainHistoryStartConfirmed = false
                        var initialTarget = initialMessageTarget
                        initialMessageTarget = null
                        var targetWindowOpened = false
                        // Drains queued targets. openInitialTarget suspends, and an
                        // openMessageTarget call arriving meanwhile sets initialMessageTarget
                        // again because initialLoadInFlight is still true, so the loop opens that
                        // target next. A target without a positive timestamp is dropped without
                        // opening a window.
                        while (initialTarget != null) {
                            if (initialTarget.createdAtMillis > 0L) {
                                openInitialTarget(initialTarget)
                                targetWindowOpened = true
                            }
                            initialTarget = initialMessageTarget
                            initialMessageTarget = null
                        }
                        // If no target was opened and the back window is not shown, the back cache
                        // is cleared and the main window is shown with the refreshed paging state;
                        // a shown back window is left as it is.
                        if (!targetWindowOpened && currentState().messageWindowKind != ChatMessageWindowKind.Back) {
                            repository.clearBackMessages(sessionId, conversationId)
                            switchMessageWindow(ChatMessageWindowKind.Main)
                        }
                        // Success is marked even if opening a target failed; target errors go to
                        // messageWindowErrorMessage instead.
                        updateState {
                            it.copy(initialLoadSucceeded = true)
                        }
                        onInitialLoadSuccess()
                    }
                    result.exceptionOrNull()?.let { failure ->
                        updateState {
                            it.copy(
                                initialLoadError = ChatInitialLoadError(
                                    initialLoadErrorClassifier(failure),
                                    failure.message ?: "消息加载失败",
                                    failure
                                )
                            )
                        }
                    }
                    // Settled is reported for every outcome except a rethrown cancellation.
                    initialLoadTechnicalReporter.reportSafely(
                        ChatInitialLoadTechnicalEvent.Settled(
                            source,
                            hasTargetMessage,
                            hasConversationContext,
                            result.isSuccess
                        )
                    )
                } finally {
                    // Runs on success, failure and cancellation, so the in-flight flag and the
                    // loading flags never stay set.
                    initialLoadInFlight = false
                    updateState { it.copy(isLoading = false, isLoadingPrevious = false) }
                }
            }
        }
    }

    /** Loads older messages through the ownership of the currently displayed window. */
    fun loadPrevious() {
        scope.launch {
            paginationMutex.withLock {
                val state = currentState()
                // A refresh, page load or target load already in flight makes this call a no-op
                // instead of queuing it.
                if (state.hasMessageWindowOperationInFlight()) {
                    return@launch
                }
                // At the start of main history the call only records that the start was reached,
                // both in the UI and in the cache used after a back-window trip.
                if (state.messageWindowKind == ChatMessageWindowKind.Main &&
                    !state.canLoadPreviousMessages
                ) {
                    mainHistoryStartConfirmed = true
                    updateState {
                        it.copy(errorMessage = null, hasConfirmedHistoryStart = true)
                    }
                    return@launch
                }
                // A back window with nothing older simply returns.
                if (!state.canLoadPreviousMessages) {
                    return@launch
                }
                // Captured before the request, so a target jump or a return to main during the
                // load discards this result.
                val requestVersion = messageTargetRequestVersion
                updateState {
                    it.copy(
                        errorMessage = null,
                        isLoadingPrevious = true,
                        messageWindowErrorMessage = null
                    )
                }
                // The back window pages through the repository's back list and receives a full
                // window result; the main window receives only a Boolean, and its messages arrive
                // through mainMessages.
                if (state.messageWindowKind == ChatMessageWindowKind.Back) {
                    runCatching {
                        repository.loadPreviousBack(sessionId, conversationId)
                    }.onSuccess { result ->
                        if (messageTargetRequestVersion == requestVersion) {
                            applyMessageWindowResult(result)
                            updateState { it.copy(isLoadingPrevious = false) }
                        }
                    }.onFailure { throwable ->
                        if (throwable is CancellationException) {
                            throw throwable
                        }
                        if (messageTargetRequestVersion == requestVersion) {
                            updateState {
                                it.copy(
                                    errorMessage = null,
                                    isLoadingPrevious = false,
                                    messageWindowErrorMessage = throwable.message ?: "历史消息加载失败"
                                )
                            }
                        }
                    }
                } else {
                    runCatching {
                        repository.loadPrevious(sessionId, conversationId)
                    }.onSuccess { canLoadPrevious ->
                        mainCanLoadPrevious = canLoadPrevious
                        mainHistoryStartConfirmed = !canLoadPrevious
                        if (messageTargetRequestVersion == requestVersion) {
                            updateState {
                                it.copy(
                                    errorMessage = null,
                                    messages = mainMessages,
                                    isLoadingPrevious = false,
                                    canLoadPreviousMessages = canLoadPrevious,
                                    hasConfirmedHistoryStart = !canLoadPrevious
                                )
                            }
                        }
                    }.onFailure { throwable ->
                        if (throwable is CancellationException) {
                            throw throwable
                        }
                        if (messageTargetRequestVersion == requestVersion) {
                            updateState {
                                it.copy(
                                    errorMessage = null,
                                    isLoadingPrevious = false,
                                    messageWindowErrorMessage = throwable.message ?: "历史消息加载失败"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /** Loads newer messages in the anchored back window. */
    fun loadNext() {
        scope.launch {
            paginationMutex.withLock {
                val state = currentState()
                // Only the back window can page forward; any other window, a load in flight, or no
                // newer page makes this a no-op.
                if (
                    state.messageWindowKind != ChatMessageWindowKind.Back ||
                    state.hasMessageWindowOperationInFlight() ||
                    !state.canLoadNextMessages
                ) {
                    return@launch
                }
                // Same staleness guard as in loadPrevious.
                val requestVersion = messageTargetRequestVersion
                updateState {
                    it.copy(
                        errorMessage = null,
                        isLoadingNext = true,
                        messageWindowErrorMessage = null
                    )
                }
                runCatching {
                    repository.loadNextBack(sessionId, conversationId)
                }.onSuccess { result ->
                    if (messageTargetRequestVersion == requestVersion) {
                        applyMessageWindowResult(result)
                        updateState { it.copy(isLoadingNext = false) }
                    }
                }.onFailure { throwable ->
                    if (throwable is CancellationException) {
                        throw throwable
                    }
                    if (messageTargetRequestVersion == requestVersion) {
                        updateState {
                            it.copy(
                                errorMessage = null,
                                isLoadingNext = false,
                                messageWindowErrorMessage = throwable.message ?: "消息加载失败"
                            )
                        }
                    }
                }
            }
        }
    }

    /** Opens a reference target and keeps the anchored window active until the user returns. */
    fun openMessageTarget(messageId: String, createdAtMillis: Long) {
        // Blank ids are ignored without touching state or the request version.
        if (messageId.isBlank()) {
            return
        }
        val target = InitialChatMessageTarget(messageId, createdAtMillis)
        // Bumped first, so every earlier pending page or target result becomes stale, even when
        // this call ends early.
        messageTargetRequestVersion += 1
        val requestVersion = messageTargetRequestVersion
        // A target already in the shown list, matched by server id or local id, needs no window
        // load.
        val loadedTarget = currentState().messages.any {
            it.id == MessageId(messageId) || it.localId == messageId
        }
        // An unloaded target with no positive timestamp cannot be opened, so the target and
        // loading flags are cleared. Example: createdAtMillis 0 for a message not in the list ends
        // here.
        if (!loadedTarget && createdAtMillis <= 0L) {
            updateState {
                it.copy(
                    errorMessage = null,
                    isLoadingPrevious = false,
                    isLoadingNext = false,
                    targetMessageId = null,
                    messageWindowErrorMessage = null,
                    messageLoadingMessage = null
                )
            }
            return
        }
        // isLoadingPrevious is true only when a window load follows, that is, when the target is
        // not loaded and the timestamp is positive.
        updateState {
            it.copy(
                errorMessage = null,
                isLoadingPrevious = createdAtMillis > 0L && !loadedTarget,
                isLoadingNext = false,
                targetMessageId = messageId,
                messageWindowErrorMessage = null,
                messageLoadingMessage = null
            )
        }
        // For a target that is already loaded, setting targetMessageId is all that happens.
        if (loadedTarget) {
            return
        }
        // During an initial load the target is queued for refresh to open after the load,
        // replacing any target queued earlier.
        if (initialLoadInFlight) {
            initialMessageTarget = target
            return
        }
        scope.launch {
            windowTransitionMutex.withLock {
                // Re-checked after acquiring the lock: a newer request made while this one waited
                // behind a refresh or an earlier jump makes it stale.
                if (messageTargetRequestVersion != requestVersion) return@launch
                runCatching {
                    openMessageWindowWithTimeout(messageId, createdAtMillis)
                }.onSuccess { result ->
                    if (messageTargetRequestVersion == requestVersion) {
                        applyMessageWindowResult(result)
                    }
                }.onFailure { throwable ->
                    if (throwable.shouldRethrowCancellation()) {
                        throw throwable
                    }
                    if (messageTargetRequestVersion == requestVersion) {
                        updateState {
                            it.copy(
                                errorMessage = null,
                                targetMessageId = null,
                                messageWindowErrorMessage = throwable.messageWindowLoadMessage()
                            )
                        }
                    }
                }
                // Only the current request clears loading, so a newer jump keeps its own loading
                // flag.
                if (messageTargetRequestVersion == requestVersion) {
                    updateState {
                        it.copy(isLoadingPrevious = false)
                    }
                }
            }
        }
    }

    /** Returns to recent messages after the anchored back window. */
    fun switchToMainMessages() {
        // Invalidates every pending page and target result before the window changes, without
        // waiting for windowTransitionMutex.
        messageTargetRequestVersion += 1
        // The repository's back list is cleared, and the main window then shows mainMessages with
        // the cached main paging state.
        repository.clearBackMessages(sessionId, conversationId)
        switchMessageWindow(ChatMessageWindowKind.Main)
        updateState {
            it.copy(targetMessageId = null)
        }
    }

    /**
     * Follows the same steps as openMessageTarget's launched body, but runs inside refresh's lock
     * and leaves isLoadingPrevious to refresh's finally block.
     */
    private suspend fun openInitialTarget(target: InitialChatMessageTarget) {
        messageTargetRequestVersion += 1
        val requestVersion = messageTargetRequestVersion
        runCatching {
            openMessageWindowWithTimeout(target.messageId, target.createdAtMillis)
        }.onSuccess { result ->
            if (messageTargetRequestVersion == requestVersion) {
                applyMessageWindowResult(result)
            }
        }.onFailure { throwable ->
            if (throwable.shouldRethrowCancellation()) {
                throw throwable
            }
            if (messageTargetRequestVersion == requestVersion) {
                updateState {
                    it.copy(
                        errorMessage = null,
                        targetMessageId = null,
                        messageWindowErrorMessage = throwable.messageWindowLoadMessage()
                    )
                }
            }
        }
    }

    /** Opens the message window around a target, bounded by the message window load timeout. */
    private suspend fun openMessageWindowWithTimeout(
        messageId: String,
        createdAtMillis: Long
    ): ChatMessageWindowLoadResult = withTimeout(messageWindowLoadTimeoutMillis) {
        // withTimeout throws TimeoutCancellationException once messageWindowLoadTimeoutMillis
        // passes (60 000 ms by default), and callers treat that as a failure with a timeout
        // message.
        repository.openMessageWindow(
            sessionId = sessionId,
            messageId = MessageId(messageId).value,
            createdAtMillis = createdAtMillis,
            conversationId = conversationId
        )
    }

    /**
     * Resolves references, then carries pending reaction edits over from the shown state, so the
     * new list does not undo a reaction change that is still in flight.
     */
    private fun applyMessageWindowResult(result: ChatMessageWindowLoadResult) {
        val messages = preservePendingReactionMutations(
            resolveChatMessageReferences(result.messages),
            currentState()
        )
        // A main result also refreshes the cached main paging state, while back paging flags live
        // only in the UI state.
        if (result.kind == ChatMessageWindowKind.Main) {
            mainCanLoadPrevious = result.canLoadPrevious
            mainHistoryStartConfirmed = false
            mainMessages = messages
        } else {
            backMessages = messages
        }
        // Either kind replaces the shown list and window kind, and history-start confirmation
        // restarts as false.
        updateState {
            it.copy(
                errorMessage = null,
                messages = messages,
                messageWindowKind = result.kind,
                canLoadPreviousMessages = result.canLoadPrevious,
                hasConfirmedHistoryStart = false,
                canLoadNextMessages = result.canLoadNext
            )
        }
    }

    /**
     * Swaps the shown list for the cached one of the given kind and clears both loading flags.
     */
    private fun switchMessageWindow(kind: ChatMessageWindowKind) {
        updateState { state ->
            val messages = if (kind == ChatMessageWindowKind.Main) mainMessages else backMessages
            state.copy(
                errorMessage = null,
                messages = messages,
                messageWindowKind = kind,
                canLoadPreviousMessages = if (kind == ChatMessageWindowKind.Main) {
                    mainCanLoadPrevious
                } else {
                    state.canLoadPreviousMessages
                },
                hasConfirmedHistoryStart = kind == ChatMessageWindowKind.Main &&
                    mainHistoryStartConfirmed,
                canLoadNextMessages = kind == ChatMessageWindowKind.Back &&
                    state.canLoadNextMessages,
                isLoadingPrevious = false,
                isLoadingNext = false
            )
        }
    }

    /**
     * Internal so the back collector can call it through with(coordinator).
     */
    internal fun ChatUiState.hasMessageWindowOperationInFlight(): Boolean =
        isLoading || isLoadingPrevious || isLoadingNext

    /**
     * Separates timeouts, which are a subclass of CancellationException, from real cancellation.
     */
    private fun Throwable.shouldRethrowCancellation(): Boolean =
        this is CancellationException && this !is TimeoutCancellationException

    /**
     * Timeouts get a fixed timeout text; other failures use their own message or a fixed fallback.
     */
    private fun Throwable.messageWindowLoadMessage(): String =
        if (this is TimeoutCancellationException) "消息定位超时，请重试" else message ?: "消息定位失败"

    internal fun preservePendingReactionMutations(
        messages: List<ChatMessage>,
        state: ChatUiState
    ): List<ChatMessage> {
        // With nothing pending, the list is returned as given.
        if (state.updatingReactionKeys.isEmpty()) {
            return messages
        }
        // Shown messages indexed by id, since the shown list holds the optimistic reactions; for
        // duplicate ids the last one wins.
        val optimisticReactionsBySourceId = state.messages
            .associateBy { message -> message.id }
        return messages.withMessages(
            messages.map { message ->
                val updatingReactionNames = state.updatingReactionNames(message.id)
                // Messages with no pending reaction names, or with no shown counterpart, pass
                // through unchanged.
                if (updatingReactionNames.isEmpty()) {
                    return@map message
                }
                val optimisticMessage = optimisticReactionsBySourceId[
                    message.id
                ] ?: return@map message
                // Only reactions are merged; every other field comes from the new message.
                message.copy(
                    reactions = mergePendingChatMessageReactions(message.reactions, optimisticMessage.reactions,
                        updatingReactionNames
                    )
                )
            }
        )
    }

    /**
     * createdAtMillis must be positive for a window to be opened, and refresh drops the target
     * otherwise.
     */
    data class InitialChatMessageTarget(
        val messageId: String,
        val createdAtMillis: Long
    )
}
