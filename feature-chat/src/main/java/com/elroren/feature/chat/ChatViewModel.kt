/*
 * Holds a single MutableStateFlow of ChatUiState for one chat session and passes its getter and
 * update function to a set of coordinators, each owning one area: message window, execution
 * environment, input binding, interactions, project brief support, agent panels, sending, share
 * selection, agent skills and a2ui actions. Most public methods forward straight to one of them.
 * Construction starts collecting the repository's conversation, frontier latency signals and
 * runtime state in viewModelScope, starts message window observation and ensures interaction
 * config, then triggers an initial load when autoRefresh is set. Each conversation is merged with
 * the route fallback and the deploy type override before it reaches uiState, the execution
 * environment coordinator and the agent panel and skills work, which can be held back until the
 * first content is presented.
 */
package com.elroren.feature.chat

import androidx.lifecycle.viewModelScope
import com.bytedance.kmp.klay.vm.KlayViewModel
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckStatus
import com.elroren.domain.conversation.ChatA2uiCardFunctionCall
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.ShareMessageResult
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.skill.SkillRepository
import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAttachment
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Only sessionId and repository have no default. Every callback, reporter and check defaults to a
 * no-op or a passing value: connected network, a Pass credit result, no offline notice and no
 * project brief support. A caller that omits them gets those answers at send time.
 */
class ChatViewModel(
    internal val sessionId: String,
    private val attachmentProjectId: String? = null,
    internal val repository: ChatRepository,
    internal val conversationId: String? = null,
    private val skillRepository: SkillRepository? = null,
    internal val tracker: ChatEventTracker? = null,
    initialTargetMessageId: String = "",
    initialTargetMessageTimeMillis: Long = 0,
    private val confirmBeforeQuickSend: suspend () -> Boolean = { true },
    private val onSendSuccess: () -> Unit = {},
    private val isNetworkConnected: suspend () -> Boolean = { true },
    private val checkCreditBalance: suspend () -> Result<CreditBalanceCheckResult> = {
        Result.success(CreditBalanceCheckResult(status = CreditBalanceCheckStatus.Pass))
    },
    private val resolveAgentOffline: suspend (ConversationSummary) -> ChatAgentOfflineNotice? = { null },
    loadProjectBriefSupport: suspend (String) -> Result<Boolean> = { Result.success(false) },
    agentPanelEntrySources: ChatAgentPanelEntrySources = ChatAgentPanelEntrySources(),
    executionEnvironmentSources: ChatExecutionEnvironmentSources = ChatExecutionEnvironmentSources(),
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGenerationProvider: () -> Long = { 0L },
    private val onSendPreflightError: (String) -> Unit = {},
    private val onQuickReplySendError: (String) -> Unit = {},
    private val onA2uiSendError: (String) -> Unit = {},
    private val onAgentOffline: (ChatAgentOfflineNotice) -> Unit = {},
    private val onA2uiActionError: (String) -> Unit = {},
    private val onMarkReadSuccess: () -> Unit = {},
    private val onShareSelectionShown: (Int, Boolean) -> Unit = { _, _ -> },
    private val onShareSelectionCancelled: (List<String>, Int, Boolean) -> Unit = { _, _, _ -> },
    private val onShareSelectionFinished: (List<String>, Int, Boolean, String) -> Unit = { _, _, _, _ -> },
    private val readTechnicalReporter: ChatReadTechnicalReporter = NoopChatReadTechnicalReporter,
    private val initialLoadTechnicalReporter: ChatInitialLoadTechnicalReporter = NoopChatInitialLoadTechnicalReporter,
    initialLoadOperation: ChatInitialLoadOperation? = null,
    private val agentSkillsTechnicalReporter: ChatAgentSkillsTechnicalReporter = NoopChatAgentSkillsTechnicalReporter,
    private val deviceToolPanelTechnicalReporter: ChatDeviceToolPanelTechnicalReporter =
        NoopChatDeviceToolPanelTechnicalReporter,
    private val technicalReporter: ChatTechnicalReporter = NoopChatTechnicalReporter,
    private val shareQuery: String = "",
    private val autoRefresh: Boolean = true,
    deferNonInitialWorkUntilContentPresented: Boolean = false,
    private val initialLoadTimeoutMillis: Long = 60_000L,
    private val messageWindowLoadTimeoutMillis: Long = 60_000L,
    private val initialLoadErrorClassifier: (Throwable) -> ChatInitialLoadErrorKind =
        ::classifyChatInitialLoadError,
    private val actionExecution: ActionExecutionContract? = null,
    private val routeConversationFallback: ConversationSummary? = null,
) : KlayViewModel() {
    // Every launch in this class and in the coordinators shares this scope, so close() stops all
    // of their collectors and pending work together.
    private val scope = viewModelScope
    // Wraps send and upload calls for action diagnostics, and is also handed to the share
    // selection coordinator.
    private val actionDiagnostics = ChatActionDiagnostics(actionExecution, sessionId)
    // Turns frontier latency signals into tracker events, given the conversation that is current
    // when each signal arrives.
    internal val frontierLatencyTracker = ChatFrontierLatencyTracker()
    // The raw last repository emission, kept before the route fallback and the override are
    // applied so setAgentDeployTypeOverride can rebuild the UI conversation from it. A null
    // emission also resets it to null, and the message window coordinator reads whether it is
    // non-null.
    internal var latestRepositoryConversation: ConversationSummary? = null
    // Stays false until the first successful markRead. Until then, markReadIfNeeded reports read
    // without asking shouldMarkChatRead.
    private var hasReportedEntryRead = false
    // Set before the mark-read launch and cleared in its finally block. Calls made while it is set
    // are dropped, not queued.
    private var markReadInFlight = false
    // Same single-flight guard for stopGeneration, so repeated taps send at most one stop request
    // at a time.
    private var stopGenerationInFlight = false

    // Work that is not needed for the first frame waits until onInitialContentPresented when deferred.
    private var nonInitialWorkEnabled = !deferNonInitialWorkUntilContentPresented
    // Only the latest deferred conversation is kept; each new emission overwrites it, so earlier
    // ones never start their panel or skills work.
    private var pendingNonInitialWorkConversation: ConversationSummary? = null
    // A blank initial target id becomes null, so no scroll target is set. The fixed title stays
    // until the first conversation name arrives.
    // Whether the last runtime state was active; ChatRuntimeStateCollector compares against it.
    internal var previousRuntimeActive = false

    // Shared by all coordinators through value and update. update retries on contention, so
    // concurrent copy() changes from different coordinators do not overwrite each other.
    internal val mutableUiState: MutableStateFlow<ChatUiState> = MutableStateFlow(
        value = ChatUiState(
            title = titleFor(),
            targetMessageId = initialTargetMessageId.takeIf(String::isNotBlank),
        ),
    )
    // Read-only view for the UI; all writes go through mutableUiState.
    val uiState: StateFlow<ChatUiState> = mutableUiState.asStateFlow()
    // Receives markReadIfNeeded as a callback, plus a lambda that checks whether any repository
    // conversation has arrived. The lambda reads the field at each call, not once here.
    private val messageWindowCoordinator = ChatMessageWindowCoordinator(
        sessionId,
        conversationId,
        repository,
        scope,
        mutableUiState::value,
        mutableUiState::update,
        initialTargetMessageId,
        initialTargetMessageTimeMillis,
        initialLoadErrorClassifier,
        ::markReadIfNeeded,
        { latestRepositoryConversation != null },
        initialLoadTechnicalReporter,
        initialLoadOperation,
        initialLoadTimeoutMillis,
        messageWindowLoadTimeoutMillis,
    )
    // Must be declared before the input binding and send coordinators. Its bound resolveForSend
    // reference is taken when they are built, and property initializers run in declaration order,
    // so moving it below them would leave the receiver null at that point.
    internal val executionEnvironmentCoordinator = ChatExecutionEnvironmentCoordinator(
        executionEnvironmentSources,
        scope,
        actionExecution,
        transitionObserver,
        accountGenerationProvider,
        mutableUiState::value,
        mutableUiState::update,
    )
    // Binds the input area, mentions, quotes, uploads and retries, and resolves the execution
    // environment through the shared resolveForSend.
    private val inputBindingCoordinator = ChatInputBindingCoordinator(
        sessionId,
        attachmentProjectId,
        repository,
        scope,
        mutableUiState::value,
        mutableUiState::update,
        executionEnvironmentCoordinator::resolveForSend,
        onSendSuccess,
    )
    // Owns reaction options, interaction config and message reactions.
    private val interactionCoordinator = ChatInteractionCoordinator(
        sessionId,
        conversationId,
        repository,
        scope,
        mutableUiState::value,
        mutableUiState::update,
        tracker,
        technicalReporter,
    )
    // Only writes to state; it never reads the current value.
    internal val projectBriefSupportCoordinator = ChatProjectBriefSupportCoordinator(
        sessionId,
        loadProjectBriefSupport,
        scope,
        mutableUiState::update,
    )
    // Loads the agent panel registry for each conversation handed over by
    // startNonInitialConversationWork.
    internal val agentPanelRegistryCoordinator = ChatAgentPanelRegistryCoordinator(
        agentPanelEntrySources,
        scope,
        mutableUiState::update,
        deviceToolPanelTechnicalReporter,
    )
    // Receives every send preflight input (network, credit, agent offline, environment,
    // confirmation) along with the error and success callbacks, so send gating lives entirely
    // there.
    private val sendCoordinator = ChatSendCoordinator(
        sessionId,
        conversationId,
        repository,
        scope,
        mutableUiState::value,
        mutableUiState::update,
        isNetworkConnected,
        checkCreditBalance,
        resolveAgentOffline,
        executionEnvironmentCoordinator::resolveForSend,
        tracker,
        onSendSuccess,
        onSendPreflightError,
        onQuickReplySendError,
        onA2uiSendError,
        onAgentOffline,
        confirmBeforeQuickSend,
    )

    // Runs share, project and report selection. The shareQuery, diagnostics and share callbacks
    // are passed through unchanged.
    private val shareSelectionCoordinator = ChatShareSelectionCoordinator(
        sessionId,
        repository,
        scope,
        mutableUiState::value,
        mutableUiState::update,
        shareQuery,
        actionDiagnostics,
        technicalReporter,
        onShareSelectionShown,
        onShareSelectionCancelled,
        onShareSelectionFinished,
    )
    // skillRepository may be null here; loadIfNeeded receives each conversation scheduled by
    // startNonInitialConversationWork.
    private val agentSkillsCoordinator = ChatAgentSkillsCoordinator(
        skillRepository,
        scope,
        mutableUiState::value,
        mutableUiState::update,
        agentSkillsTechnicalReporter,
    )

    // Action errors are tracked without a function call name.
    private val a2uiActionCoordinator = ChatA2uiActionCoordinator(
        repository,
        scope,
        mutableUiState::value,
        mutableUiState::update,
        ::trackA2uiActionError,
        onA2uiActionError,
    )
    // This field and the next are always set together and passed together to
    // withAgentDeployTypeOverride. The known flag lets a null override be told apart from an
    // override that was never set.
    internal var agentDeployTypeOverride: ConversationAgentDeployType? = null
    internal var agentDeployTypeOverrideKnown = false

    // Every property above is initialized before this block runs, so the collectors can use the
    // coordinators and uiState right away.
    init {
        scope.launch {
            // A null emission with no route fallback still updates latestRepositoryConversation
            // but leaves uiState unchanged.
            repository.observeConversation(sessionId).collect { conversation ->
                latestRepositoryConversation = conversation
                // Fallback first, then override. For example, a repository workspaceId of "" with
                // a fallback of "w1" yields "w1" before the deploy type is applied.
                val uiConversation = withRouteFallback(conversation)
                    ?.let { it.withAgentDeployTypeOverride(agentDeployTypeOverride, agentDeployTypeOverrideKnown) }
                    ?: return@collect
                // Replaces the fixed initial title with the conversation name on the first usable
                // emission.
                mutableUiState.update { current ->
                    current.copy(
                        title = uiConversation.name,
                        conversation = uiConversation,
                    )
                }
                // The execution environment coordinator is updated before panel and skills work is
                // scheduled, following the same order used in setAgentDeployTypeOverride.
                executionEnvironmentCoordinator.onConversationChanged(uiConversation)
                scheduleNonInitialConversationWork(uiConversation)
            }
        }
        // Starts message list observation after the conversation collector has been launched.
        messageWindowCoordinator.observe()
        scope.launch {
            // Looks up the conversation from uiState when each signal arrives, so it may be null
            // before the first emission. Nothing is tracked when the tracker is null or eventFor
            // returns null.
            repository.observeFrontierLatencySignals(sessionId).collect { signal ->
                frontierLatencyTracker.eventFor(signal, uiState.value.conversation)?.let { event ->
                    tracker?.track(event.name, event.properties)
                }
            }
        }
        // Null runtime values are filtered out and never reach the collector, so runtimeState
        // keeps its last non-null value.
        scope.launch {
            // ChatRuntimeStateCollector takes each runtime state into uiState.runtimeState.
            repository.observeRuntime(sessionId, conversationId).filterNotNull()
                .collect(ChatRuntimeStateCollector(this@ChatViewModel))
        }
        // Interaction config is requested before the first message load.
        ensureInteractionConfig()
        // With autoRefresh false, no message load starts until the caller invokes refresh.
        if (autoRefresh) {
            refresh(source = ChatInitialLoadSource.Initial)
        }
    }

    // Clears the scroll target once the UI has scrolled to it, so a later recomposition does not
    // jump back.
    fun consumeTargetMessage() {
        mutableUiState.update { state ->
            state.copy(
                targetMessageId = null,
            )
        }
    }

    // Returns early when both values are unchanged. If no conversation is available yet, the new
    // override is still stored and is applied on the next repository emission.
    fun setAgentDeployTypeOverride(deployType: ConversationAgentDeployType?, overrideKnown: Boolean) {
        if (agentDeployTypeOverride == deployType && agentDeployTypeOverrideKnown == overrideKnown) return
        agentDeployTypeOverride = deployType
        agentDeployTypeOverrideKnown = overrideKnown
        val conversation = withRouteFallback(latestRepositoryConversation)
            ?.let { it.withAgentDeployTypeOverride(deployType, overrideKnown) }
            ?: return
        mutableUiState.update { current ->
            current.copy(
                title = conversation.name,
                conversation = conversation,
            )
        }
        executionEnvironmentCoordinator.onConversationChanged(conversation)
        scheduleNonInitialConversationWork(conversation)
    }

    // Cancels the shared scope; in-flight guards reset in their finally blocks because
    // cancellation still runs them.
    fun close() {
        scope.cancel()
    }

    // Runs once; later calls return at the first check. It prefers the pending conversation and
    // falls back to the one already in uiState. If neither exists, work starts with the next
    // emission through scheduleNonInitialConversationWork.
    fun onInitialContentPresented() {
        if (nonInitialWorkEnabled) return
        nonInitialWorkEnabled = true
        val conversation = pendingNonInitialWorkConversation ?: uiState.value.conversation
        pendingNonInitialWorkConversation = null
        if (conversation != null) {
            startNonInitialConversationWork(conversation)
        }
    }

    // Returns the unbind function produced by the coordinator; the caller should invoke it when
    // the input area goes away.
    fun bindInputAreaModel(model: InputAreaModel): () -> Unit =
        inputBindingCoordinator.bindInputAreaModel(model)

    fun mentionMessageSender(message: ChatMessage) {
        inputBindingCoordinator.mentionMessageSender(message)
    }

    // While deferred, it only records the conversation. Once enabled, it clears any pending one
    // and starts the work at once.
    internal fun scheduleNonInitialConversationWork(conversation: ConversationSummary) {
        if (!nonInitialWorkEnabled) {
            pendingNonInitialWorkConversation = conversation
            return
        }
        pendingNonInitialWorkConversation = null
        startNonInitialConversationWork(conversation)
    }

    // Panel registry first, then skills, each keyed by the same conversation.
    private fun startNonInitialConversationWork(conversation: ConversationSummary) {
        agentPanelRegistryCoordinator.onConversationChanged(conversation)
        agentSkillsCoordinator.loadIfNeeded(conversation)
    }

    fun mentionMember(member: ChatMessageMember) {
        inputBindingCoordinator.mentionMember(member)
    }

    fun quoteMessage(message: ChatMessage) {
        inputBindingCoordinator.quoteMessage(message)
    }

    fun quoteMessageText(message: ChatMessage, text: String) {
        inputBindingCoordinator.quoteMessageText(message, text)
    }

    fun quoteAttachment(attachment: MessageAttachment, sourceMessageId: String) {
        inputBindingCoordinator.quoteAttachment(attachment, sourceMessageId)
    }

    fun clearReferenceMessage() {
        inputBindingCoordinator.clearReferenceMessage()
    }

    // The whole send, preflight checks included, runs inside actionDiagnostics.send.
    suspend fun sendInputAreaPayload(payload: ClawConversationSubmitPayload, videoOptions: ChatVideoOptions? = null) =
        actionDiagnostics.send {
            sendCoordinator.sendInputAreaPayload(payload, videoOptions)
        }

    // Returns the attachments produced by the coordinator, wrapped in actionDiagnostics.upload.
    suspend fun uploadInputAreaAttachments(files: List<InputAttachment>): List<InputAttachment> =
        actionDiagnostics.upload {
            inputBindingCoordinator.uploadInputAreaAttachments(files)
        }

    fun retryMessage(message: ChatMessage) = inputBindingCoordinator.retryMessage(message)

    // Defaults to ManualRetry; only init passes Initial.
    fun refresh(source: ChatInitialLoadSource = ChatInitialLoadSource.ManualRetry) {
        messageWindowCoordinator.refresh(source)
    }

    // The Boolean result comes straight from the coordinator.
    fun retryAgentPanelRegistry(): Boolean = agentPanelRegistryCoordinator.retry()

    fun refreshAgentPanelRegistry(manifestName: String? = null): Boolean =
        agentPanelRegistryCoordinator.refresh(manifestName)

    // Delegates to a helper that reports through technicalReporter; copy and onSuccess are
    // supplied by the UI.
    fun copyDesktopDownloadUrl(copy: () -> Unit, onSuccess: () -> Unit): Boolean =
        executeChatDesktopDownloadUrlCopyForUi(technicalReporter, copy, onSuccess)

    // The Boolean result comes straight from the coordinator, as with the select and full access
    // calls below.
    fun retryExecutionEnvironment(): Boolean = executionEnvironmentCoordinator.retry()

    fun selectExecutionEnvironment(
        environment: ConversationExecutionEnvironment,
        onResult: (Result<Unit>) -> Unit,
    ): Boolean = executionEnvironmentCoordinator.select(environment, onResult)

    fun setExecutionDeviceFullAccess(
        enabled: Boolean,
        onResult: (Result<Unit>) -> Unit,
    ): Boolean = executionEnvironmentCoordinator.setFullAccess(enabled, onResult)

    // Both drive sync calls are suspend and return Result from the coordinator without wrapping it
    // here.
    suspend fun checkExecutionEnvironmentDriveSync(
        volumeId: String,
        target: ConversationExecutionEnvironment,
    ): Result<Boolean> = executionEnvironmentCoordinator.checkDriveVolumeSyncRequired(volumeId, target)

    suspend fun enableExecutionEnvironmentDriveSync(
        volumeId: String,
        target: ConversationExecutionEnvironment,
    ): Result<Boolean> = executionEnvironmentCoordinator.enableDriveVolumeSync(volumeId, target)

    // The message window calls below all delegate to the same coordinator that owns
    // messageWindowKind, which markReadIfNeeded checks.
    fun loadPrevious() = messageWindowCoordinator.loadPrevious()

    fun loadNext() = messageWindowCoordinator.loadNext()

    fun openMessageTarget(messageId: String, createdAtMillis: Long) =
        messageWindowCoordinator.openMessageTarget(messageId, createdAtMillis)

    fun switchToMainMessages() = messageWindowCoordinator.switchToMainMessages()

    // Quick reply and a2ui sends go through the send coordinator, which reports errors through the
    // callbacks passed to it.
    fun sendQuickReply(quickReply: ChatQuickReply): Boolean = sendCoordinator.sendQuickReply(quickReply)

    fun sendMessageQuickReply(message: ChatMessage, quickReply: ChatQuickReply): Boolean =
        sendCoordinator.sendMessageQuickReply(message, quickReply)

    // Fills the input area rather than sending anything.
    fun applyA2uiInputQuery(action: ChatA2uiInputQueryAction) {
        inputBindingCoordinator.applyA2uiInputQuery(action)
    }

    fun sendA2uiMessage(message: String): Boolean = sendCoordinator.sendA2uiMessage(message)

    // Function calls from the card are handed back through onFunctionCall, and action errors reach
    // trackA2uiActionError.
    fun submitA2uiCardAction(
        messageId: MessageId,
        action: ChatA2uiEventAction,
        onFunctionCall: (ChatA2uiCardFunctionCall) -> Unit,
    ): ChatA2uiActionSubmitResult =
        a2uiActionCoordinator.submit(messageId, action, onFunctionCall)

    // Returns at once without a tracker. The conversation is read before launching, so the event
    // describes the state at call time even if it changes before the coroutine runs. The call
    // inside launch has a tracker argument, so it goes to a different overload rather than back
    // into this method.
    fun trackInteraction(
        action: String,
        component: String,
        message: ChatMessage? = null,
        extra: Map<String, String> = emptyMap(),
    ) {
        val currentTracker = tracker ?: return
        val conversation = uiState.value.conversation
        scope.launch {
            trackInteraction(
                tracker = currentTracker,
                action = action,
                component = component,
                conversation = conversation,
                message = message,
                extra = extra,
            )
        }
    }

    // Sends one event per title, in list order, inside a single coroutine; an empty list sends
    // nothing.
    internal fun trackQueryPageMenuActions(
        action: String,
        component: String,
        componentTitles: List<String>,
    ) {
        val currentTracker = tracker ?: return
        val conversation = uiState.value.conversation
        scope.launch {
            componentTitles.forEach { title ->
                trackInteraction(
                    tracker = currentTracker,
                    action = action,
                    component = component,
                    conversation = conversation,
                    message = null,
                    extra = mapOf("component_title" to title),
                )
            }
        }
    }

    // Single-title form of the method above.
    internal fun trackQueryPageMenuAction(
        action: String,
        component: String,
        componentTitle: String,
    ) {
        trackQueryPageMenuActions(action, component, listOf(componentTitle))
    }

    // Same pattern as trackInteraction: skip without a tracker, capture the conversation first,
    // then track in a launch.
    internal fun trackAgentPanelEntryListExposure(
        source: ChatAgentPanelEntrySource,
        panelCount: Int,
    ) {
        val currentTracker = tracker ?: return
        val conversation = uiState.value.conversation
        scope.launch {
            trackAgentPanelEntryListExposure(
                tracker = currentTracker,
                conversation = conversation,
                source = source,
                panelCount = panelCount,
            )
        }
    }

    // The conversation is captured at call time, alongside the click's entry, source, active panel
    // id and result.
    internal fun trackAgentPanelEntryClick(
        entry: ChatHeaderPanelEntry,
        source: ChatAgentPanelEntrySource,
        activePanelId: String?,
        result: ChatAgentPanelEntryClickResult,
    ) {
        val currentTracker = tracker ?: return
        val conversation = uiState.value.conversation
        scope.launch {
            trackAgentPanelEntryClick(
                tracker = currentTracker,
                conversation = conversation,
                entry = entry,
                source = source,
                activePanelId = activePanelId,
                result = result,
            )
        }
    }

    // Unwraps the MessageId to its value. The this@ChatViewModel call with a tracker argument goes
    // to a different overload, not back into this method.
    fun trackA2uiRenderResult(
        messageId: MessageId,
        result: ChatA2uiRenderResult,
    ) {
        val currentTracker = tracker ?: return
        scope.launch {
            this@ChatViewModel.trackA2uiRenderResult(
                tracker = currentTracker,
                messageId = messageId.value,
                result = result,
            )
        }
    }

    // Also passed to the a2ui action coordinator as a reference; functionCallName defaults to null
    // for those calls.
    fun trackA2uiActionError(
        messageId: MessageId,
        action: ChatA2uiEventAction?,
        failureStage: String,
        reporterMessage: String,
        errorMessage: String? = null,
        functionCallName: String? = null,
    ) {
        val currentTracker = tracker ?: return
        scope.launch {
            this@ChatViewModel.trackA2uiActionError(
                tracker = currentTracker,
                messageId = messageId.value,
                action = action,
                failureStage = failureStage,
                reporterMessage = reporterMessage,
                errorMessage = errorMessage,
                functionCallName = functionCallName,
            )
        }
    }

    // Forces a reload, while ensureInteractionConfig only loads when needed.
    fun refreshInteractionConfig() = interactionCoordinator.refresh()

    // Does nothing unless the state is busy and no stop request is already running. A failure sets
    // errorMessage to the error's message, or to a fixed text when that is null. The flag is
    // cleared in finally, so a failed or cancelled request allows a new one.
    fun stopGeneration() {
        if (!uiState.value.isBusy || stopGenerationInFlight) return
        stopGenerationInFlight = true
        scope.launch {
            try {
                repository.stopGeneration(sessionId, conversationId).onFailure { error ->
                    mutableUiState.update {
                        it.copy(errorMessage = error.message ?: "停止生成失败")
                    }
                }
            } finally {
                stopGenerationInFlight = false
            }
        }
    }

    // Only reaching the bottom triggers a read; scrolling away does nothing.
    fun onMessageListAtBottomChanged(isAtBottom: Boolean) {
        if (isAtBottom) {
            markReadIfNeeded()
        }
    }

    // All share, project and report selection calls delegate to the share selection coordinator,
    // which holds the selection state.
    fun beginSharing(message: ChatMessage) {
        shareSelectionCoordinator.beginSharing(message)
    }

    fun toggleShareMessage(message: ChatMessage) {
        shareSelectionCoordinator.toggleShareMessage(message)
    }

    fun setShareFileAccess(enabled: Boolean) {
        shareSelectionCoordinator.setShareFileAccess(enabled)
    }

    fun cancelSharing() {
        shareSelectionCoordinator.cancelSharing()
    }

    fun beginProjectSelection(message: ChatMessage) {
        shareSelectionCoordinator.beginProjectSelection(message)
    }

    fun cancelProjectSelection() {
        shareSelectionCoordinator.cancelProjectSelection()
    }

    fun beginReportSelection(message: ChatMessage) {
        shareSelectionCoordinator.beginReportSelection(message)
    }

    fun toggleReportMessage(message: ChatMessage) {
        shareSelectionCoordinator.toggleReportMessage(message)
    }

    fun cancelReportSelection() {
        shareSelectionCoordinator.cancelReportSelection()
    }

    // The nullable list result comes straight from the coordinator.
    fun confirmReportSelection(): List<String>? = shareSelectionCoordinator.confirmReportSelection()

    // The project is created by the caller's function, which gets the selected message ids and
    // reports back through onResult.
    fun createProjectFromSelectedMessages(
        createProject: (
            messageIds: List<String>,
            onResult: (Result<Unit>) -> Unit,
        ) -> Unit,
    ) {
        shareSelectionCoordinator.createProjectFromSelectedMessages(createProject)
    }

    // onShared is a suspend function that returns the system share result to the coordinator.
    fun shareSelectedMessages(
        onShared: suspend (ShareMessageResult) -> ChatSystemShareResult,
    ) {
        shareSelectionCoordinator.shareSelectedMessages(onShared)
    }

    // force passes through, so retryReactionOptionsLoad always reloads.
    fun loadReactionOptions(force: Boolean = false) = interactionCoordinator.loadReactionOptions(force)

    fun retryReactionOptionsLoad() = loadReactionOptions(force = true)

    // Also called from init before the first refresh.
    fun ensureInteractionConfig() = interactionCoordinator.ensureLoaded()

    // onFailure defaults to a no-op; onUpdated must always be supplied.
    fun updateMessageReaction(
        message: ChatMessage,
        option: ChatReactionOption,
        onFailure: (String) -> Unit = {},
        onUpdated: () -> Unit,
    ) = interactionCoordinator.updateMessageReaction(
        message,
        option,
        onFailure,
        onUpdated,
    )

    // Called by the message window coordinator and when the list reaches the bottom. It needs a
    // conversation and the Main window. The first report ignores shouldMarkChatRead, while later
    // ones need it to be true. For example, after one successful report, a conversation for which
    // shouldMarkChatRead is false is skipped.
    internal fun markReadIfNeeded() {
        val current = mutableUiState.value
        val conversation = current.conversation ?: return
        if (current.messageWindowKind != ChatMessageWindowKind.Main) {
            return
        }
        if (hasReportedEntryRead && !shouldMarkChatRead(conversation)) {
            return
        }
        if (markReadInFlight) return
        // Set before launching, so a second call in the same frame returns at the check above.
        markReadInFlight = true
        scope.launch {
            try {
                markChatReadWithDiagnostics(
                    readTechnicalReporter,
                    "Failed to report read session",
                    "read_session",
                ) {
                    // The repository's read call takes the session and its conversation id, if any.
                    repository.markRead(sessionId, conversationId)
                }
                    .onSuccess {
                        // Only a success makes later calls depend on shouldMarkChatRead; a failure
                        // leaves the next call unconditional.
                        hasReportedEntryRead = true
                        onMarkReadSuccess()
                    }
                    .onFailure { error ->
                        mutableUiState.update { state ->
                            state.copy(errorMessage = error.message ?: "同步已读失败")
                        }
                    }
            } finally {
                // Cleared even on failure or cancellation, so a later call can try again.
                markReadInFlight = false
            }
        }
    }

    // Fills a missing or blank workspace id from the route's conversation.
    internal fun withRouteFallback(conversation: ConversationSummary?): ConversationSummary? {
        // Without a route fallback, the input passes through unchanged, null included. A null
        // conversation becomes the whole fallback. Otherwise only workspaceId is taken from it,
        // and only when the repository value is null or blank.
        val fallback = routeConversationFallback ?: return conversation
        if (conversation == null) return fallback
        return conversation.copy(
            workspaceId = conversation.workspaceId?.takeIf(String::isNotBlank) ?: fallback.workspaceId,
        )
    }

    // Fixed placeholder title shown until the first conversation name replaces it.
    private fun titleFor(): String = "对话"
}
