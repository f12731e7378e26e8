/*
 * Builds the chat session's input area and hands the resulting input model to the host. A
 * ChatViewModel is created and remembered against the session inputs, then fed into
 * rememberChatScreenInputAreaModel together with collaboration state and platform actions.
 * InputAreaContainer initialises that model and reports it back through onReady. A LaunchedEffect
 * then publishes the model with onModelReady and withdraws it with onModelReleased when it is
 * replaced or leaves composition. ChatSessionComposerLayout keeps the container composed but
 * collapses it to zero height whenever the model's state says the host input frame is hidden.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.skill.SkillRepository
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.UsageTipsState
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 聊天会话的输入区；就绪的输入模型通过 onModelReady / onModelReleased 交给宿主。 */
@Composable
public fun ChatSessionComposerInput(
    sessionId: String,
    agentId: String?,
    projectId: String?,
    conversationId: String?,
    repository: ChatRepository,
    conversationRepository: ConversationRepository? = null,
    skillRepository: SkillRepository? = null,
    deviceRepository: DeviceRepository? = null,
    currentUserId: String,
    chatAppId: Int? = null,
    tracker: ChatEventTracker? = null,
    actionContractRecorder: ActionExecutionContract? = null,
    draftPersistenceStorage: DraftPersistenceStorage? = null,
    onFurtherConfirmationUrlRequested: (suspend (String) -> Boolean)? = null,
    onInitLinkRequested: (suspend () -> String?)? = { null },
    onSkillByLinkRequested: (suspend () -> List<String>)? = { emptyList() },
    onUpgradeClaw: (String) -> Unit = {},
    onShowMessage: (String) -> Unit = {},
    onTrackEvent: (String, Map<String, String>) -> Unit = { _, _ -> },
    onAgentAccessRestrictedUpgradeRequested: (UpgradeDialogRequest, String) -> Unit = { _, _ -> },
    onModelReady: suspend (InputAreaModel) -> Unit,
    onModelReleased: suspend (InputAreaModel) -> Unit,
    onModelError: (String) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Invalid arguments throw IllegalArgumentException during composition rather than building a
    // half-configured composer.
    require(sessionId.isNotBlank()) { "Chat composer session id must not be blank" }
    // This is an exclusive-or on presence: an agent id with a null project passes (true != false),
    // while both null or both set fail.
    require((agentId == null) != (projectId == null)) {
        "Chat composer must target exactly one Agent or Project"
    }
    // These holders let lambdas captured once, such as those inside the remembered view model,
    // always call the caller's latest callbacks without rebuilding anything.
    val currentOnShowMessage = rememberUpdatedState(onShowMessage)
    val currentOnUpgradeClaw = rememberUpdatedState(onUpgradeClaw)
    val currentOnAccessDialog = rememberUpdatedState(onAgentAccessRestrictedUpgradeRequested)
    val currentOnTrackEvent = rememberUpdatedState(onTrackEvent)
    val currentOnModelReady = rememberUpdatedState(onModelReady)
    val currentOnModelReleased = rememberUpdatedState(onModelReleased)
    val currentOnModelError = rememberUpdatedState(onModelError)
    val coroutineScope = rememberCoroutineScope()
    val technicalReporter = LocalChatTechnicalReporter.current
    // A change to any key here creates a new view model and, through the keys below, a new
    // attachment holder and ready slot; the old view model is closed by the DisposableEffect.
    val viewModel = remember(
        sessionId,
        projectId,
        conversationId,
        repository,
        skillRepository,
        tracker,
        actionContractRecorder,
        technicalReporter,
    ) {
        // A blank conversation id is passed as null. Every send and action error is routed to the
        // current onShowMessage.
        ChatViewModel(
            sessionId = sessionId,
            attachmentProjectId = projectId,
            repository = repository,
            conversationId = conversationId?.takeIf(String::isNotBlank),
            skillRepository = skillRepository,
            tracker = tracker,
            onSendPreflightError = { currentOnShowMessage.value(it) },
            onQuickReplySendError = { currentOnShowMessage.value(it) },
            onA2uiSendError = { currentOnShowMessage.value(it) },
            onA2uiActionError = { currentOnShowMessage.value(it) },
            technicalReporter = technicalReporter,
            autoRefresh = false,
            actionExecution = actionContractRecorder,
        )
    }
    // Runs when the composable leaves composition and also when the view model key changes, so
    // each replaced instance is closed.
    DisposableEffect(viewModel) {
        onDispose { viewModel.close() }
    }
    val viewState by viewModel.uiState.collectAsStateWithLifecycle()
    val isProjectSession = projectId != null
    val projectBanned = viewState.isProjectBanned
    // While the project is banned, the repository is reported unavailable and no collaboration
    // data is loaded.
    val projectCollaborationState = rememberProjectCollaborationState(
        projectId = projectId,
        repository = deviceRepository,
        // An archived (banned) workspace loads no collaboration.
        repositoryAvailable = !projectBanned,
        onShowError = { currentOnShowMessage.value(it) },
    )
    // The flow is recreated only when the session id changes, so the tips state survives
    // recompositions.
    val usageTipsState = remember(sessionId) { MutableStateFlow(UsageTipsState()) }
    // Holds the latest input model so the attachment callback, which runs later in a coroutine,
    // appends to the model that is current at that time.
    val attachmentModel = remember(viewModel) { mutableStateOf<InputAreaModel?>(null) }
    val platformActions = rememberChatPlatformActions(
        onAttachment = { candidate ->
            coroutineScope.launch {
                // Attachments picked before the first model assignment are silently dropped.
                val model = attachmentModel.value ?: return@launch
                val attachment = candidate.toInputAreaAttachment()
                model.appendInputAttachment(attachment)
            }
        },
        onShowError = { currentOnShowMessage.value(it) },
        loadText = onInitLinkRequested ?: { null },
        loadList = onSkillByLinkRequested ?: { emptyList() },
    )
    val conversation = viewState.conversation
    // A missing conversation counts as neither a local agent nor a third-party one; the framework
    // check receives an empty string.
    val isLocalDeviceAgent = conversation?.agentDeployType == ConversationAgentDeployType.Local
    val isThirdPartyAgent = isThirdPartyAgentFramework(conversation?.agentFramework ?: "")
    val isProjectBanned = viewState.isProjectBanned
    val activationRequest = ChatDraftActivationRequest()
    // The composer has no meeting-listen entry, listening documents or skill panel UI; the input is
    // enabled unless the project is banned.
    val model = rememberChatScreenInputAreaModel(
        store = viewModel,
        storeScope = coroutineScope,
        sessionId = sessionId,
        initialInputAreaDraft = InputDraft(),
        skillLocalStorage = draftPersistenceStorage,
        skillRepository = skillRepository,
        conversationRepository = conversationRepository,
        chatCapability = null,
        currentUserId = currentUserId,
        currentUserLevel = null,
        repository = repository,
        deviceRepository = deviceRepository,
        modelSelectSupported = onFurtherConfirmationUrlRequested,
        currentAgentId = agentId,
        collaborationState = projectCollaborationState,
        platformActions = platformActions,
        isProjectSession = isProjectSession,
        isLocalDeviceAgent = isLocalDeviceAgent,
        thirdPartyAgentRestrictsSkillSelection = isThirdPartyAgent,
        useMeetingListenEntry = false,
        meetingListenEnabled = false,
        meetingListenActive = false,
        localProjectDisconnected = false,
        usageTipsState = usageTipsState,
        usageTipsVisible = false,
        composerEnabled = !isProjectBanned,
        pageActive = true,
        draftActivationRequest = activationRequest,
        showMeetingListenNotice = false,
        onNavigateToMeetingListenSettings = null,
        onNavigateToListeningDocuments = null,
        onShowText = { currentOnShowMessage.value(it) },
        onShowError = { currentOnShowMessage.value(it) },
        onUsageTipsAction = {},
        onTrackInputArea = { event, properties -> currentOnTrackEvent.value(event, properties) },
        onInaccessibleModel = { option ->
            currentOnAccessDialog.value(
                modelAccessUpgradeRequest(option),
                option.id,
            )
        },
        onInaccessibleMultimodalModel = { option ->
            currentOnAccessDialog.value(
                multimodalModelAccessUpgradeRequest(option),
                option.id,
            )
        },
        onModelQuotaExhausted = { click ->
            currentOnAccessDialog.value(
                modelQuotaUpgradeRequest(click.model),
                click.model.id,
            )
        },
    )
    // This is assigned on every composition, so the holder always points at the model just
    // returned.
    attachmentModel.value = model
    // Reset to null whenever the model instance changes, so a rebuilt model is not published until
    // the container reports it ready.
    val readyModel = remember(model) { mutableStateOf<InputAreaModel?>(null) }
    // The effect restarts on each new ready value. The previous run is cancelled, which releases
    // the old model before the new one is published; a null value publishes nothing.
    LaunchedEffect(readyModel.value) {
        val activeModel = readyModel.value ?: return@LaunchedEffect
        currentOnModelReady.value(activeModel)
        // 取消时在 NonCancellable 中撤销已发布的模型。
        try {
            // Suspends until cancellation, so the model stays published for as long as this value
            // is current.
            awaitCancellation()
        } finally {
            // A suspend call inside the finally block of a cancelled coroutine would throw
            // immediately; NonCancellable lets onModelReleased actually run.
            withContext(NonCancellable) { currentOnModelReleased.value(activeModel) }
        }
    }
    // Only the host input frame visibility is read from this state; it switches the layout between
    // shown and collapsed.
    val hostViewState by model.state.collectAsStateWithLifecycle()
    ChatSessionComposerLayout(
        hostInputFrameVisible = hostViewState.ui.hostInputFrameVisible,
        modifier = modifier.background(CozeTheme.colorScheme.bg1),
    ) {
        val editBackgroundColor = CozeTheme.colorScheme.bg1
        val gradientStartColor = CozeTheme.colorScheme.bgFlow
        // The factory returns the already-remembered model rather than creating one, and onReady
        // stores it for the publishing effect. If initialisation fails with a null or blank
        // message, a fixed fallback text is reported instead.
        InputAreaContainer(
            modelFactory = { model },
            onReady = { readyModel.value = it },
            onInitializationError = { error ->
                currentOnModelError.value(
                    error.message?.takeIf { it.isNotBlank() } ?: "当前会话输入框初始化失败",
                )
            },
            enabled = true,
            inputFrameBackgroundColor = editBackgroundColor,
            keyboardBackgroundColor = gradientStartColor,
            // The plugin runtime page that holds this composer draws its overlay renderers in its own
            // InputAreaOverlayHost; drawn inline too, an open panel would show twice.
            renderOverlayRenderersInline = false,
            // Keyed on the model, so a rebuilt model replaces the container's.
            key = model,
        )
    }
}

/**
 * Always measures its content, but when the host frame is hidden it reports zero height, places
 * nothing and removes the content from semantics. The content therefore stays in composition with
 * its state kept.
 */
@Composable
internal fun ChatSessionComposerLayout(
    hostInputFrameVisible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // An empty clearAndSetSemantics block hides the collapsed content and all of its children from
    // accessibility services.
    val layoutModifier = modifier
        .then(
            if (!hostInputFrameVisible) {
                Modifier.clearAndSetSemantics {}
            } else {
                Modifier
            },
        )
        .layout { measurable, constraints ->
            val childConstraints = if (hostInputFrameVisible) {
                // 子内容只测量一次，布局阶段重复测量在 Compose 中会被拒绝。
                constraints
            } else {
                // Lowering only minHeight lets content that is smaller than the incoming minimum
                // measure at its natural height. For example, bounds of 48 to 400 become 0 to 400,
                // and width bounds are unchanged.
                constraints.copy(minHeight = 0)
            }
            // Measured exactly once in both branches, as the layout modifier requires.
            val placeable = measurable.measure(childConstraints)
            // Width still follows the child when hidden, so only the vertical space collapses.
            val height = if (hostInputFrameVisible) placeable.height else 0
            layout(width = placeable.width, height = height) {
                // An unplaced child is neither drawn nor hit-tested, though it remains composed
                // and measured.
                if (hostInputFrameVisible) {
                    placeable.placeRelative(0, 0)
                }
            }
        }
    Box(
        modifier = layoutModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The content fills the box from the top-start corner and is subject to the layout
        // modifier above.
        content()
    }
}
