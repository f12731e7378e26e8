/*
 * Builds the chat screen's input area model and keeps it in step with the ChatViewModel,
 * repositories and platform callbacks passed in. The composable first derives agent counts, the
 * model-select agent id and the optional authorization-mode options. It then builds one remembered
 * CozeClawInputAreaOptions, from which it creates a group-chat model for project sessions or a
 * plain CozeClawInputAreaModel otherwise. Effects keyed on that model refresh multimodal access
 * and apply draft activation requests. They also request initial focus, bind the model to the
 * store for its lifetime, and push placeholder and disabled state. The helpers below hold the pure
 * placeholder and disabled rules, tracking payloads, config and attachment conversion, and draft
 * activation with de-duplicated file references.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.conversation.ChatInteractionConfig
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatVideoAsset
import com.elroren.domain.conversation.ChatVideoAssetType
import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.SendMessageResult
import com.elroren.domain.device.AgentModelQuotaExhaustedException
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.skill.SkillRepository
import com.elroren.inputarea.AtMembersData
import com.elroren.inputarea.AuthorizationModePluginOptions
import com.elroren.inputarea.ClawFileUploadTrackingEvent
import com.elroren.inputarea.CozeClawInputAreaModel
import com.elroren.inputarea.CozeClawInputAreaOptions
import com.elroren.inputarea.DraftPersistenceAuthorizationModeStorage
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.FileReferenceSegmentData
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaPlaceholder
import com.elroren.inputarea.InputAreaPlaceholderContext
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputAttachmentKind
import com.elroren.inputarea.InputAttachmentStatus
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputDraftPatch
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.ListeningEntryContext
import com.elroren.inputarea.ListeningEntryInputAreaPluginOptions
import com.elroren.inputarea.MODEL_SELECT_CONVERSATION_RUNNING_REASON
import com.elroren.inputarea.LocalAgentAuthorizationModeStore
import com.elroren.inputarea.MemoryAuthorizationModeStorage
import com.elroren.inputarea.ModelQuotaExhaustedError
import com.elroren.inputarea.ModelSelectConfig
import com.elroren.inputarea.ModelSelectInputAreaPlugin
import com.elroren.inputarea.ModelSelectModelClickContext
import com.elroren.inputarea.ModelSelectOption
import com.elroren.inputarea.MultimodalModelSelectOption
import com.elroren.inputarea.QuickReplyConfigItem
import com.elroren.inputarea.ReactionConfig
import com.elroren.inputarea.ReactionConfigItem
import com.elroren.inputarea.ReactionTrackingHandlers
import com.elroren.inputarea.SubmitOptions
import com.elroren.inputarea.SubmitResult
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VideoAssetType
import com.elroren.inputarea.createGroupChatInputAreaModel
import com.elroren.inputarea.extractVideoAssets
import com.elroren.inputarea.getFileReferenceSegments
import com.elroren.inputarea.hasListeningMeetingContext
import com.elroren.inputarea.insertFileReference
import com.elroren.ui.components.alert.LocalAiPrivacyNoticeConfirmation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.max

/**
 * Fixed placeholder shown instead of the dynamic one when the session is a multi-agent project;
 * the offline placeholder takes precedence over it.
 */
internal const val ChatMultiAgentInputPlaceholder = "协作模式下请 @Agent 获得响应"

/**
 * Fixed placeholder shown while the local project is disconnected; resolveChatInputAreaPlaceholder
 * checks this case before any other.
 */
internal const val ChatLocalProjectOfflineInputPlaceholder = "当前本地项目已掉线，请重新连接！"

/**
 * Returns the remembered input area model for one chat session. Most inputs are remember keys, so
 * changing any of them builds a fresh model, and every effect below keyed on the model then runs
 * again. The plugin lambdas inside the model read store.uiState.value when they are called, not
 * when the model is built. They therefore see the current conversation without forcing a rebuild.
 */
@Composable
fun rememberChatScreenInputAreaModel(
    store: ChatViewModel,
    storeScope: CoroutineScope,
    sessionId: String,
    initialInputAreaDraft: InputDraft,
    skillLocalStorage: DraftPersistenceStorage?,
    skillRepository: SkillRepository?,
    conversationRepository: ConversationRepository?,
    chatCapability: ChatSkillUiCapability?,
    currentUserId: String,
    currentUserLevel: Int?,
    repository: ChatRepository,
    deviceRepository: DeviceRepository?,
    modelSelectSupported: (suspend (String) -> Boolean)?,
    currentAgentId: String?,
    collaborationState: ProjectCollaborationState,
    platformActions: ChatPlatformActions,
    isProjectSession: Boolean,
    isLocalDeviceAgent: Boolean = false,
    thirdPartyAgentRestrictsSkillSelection: Boolean = false,
    useMeetingListenEntry: Boolean,
    meetingListenEnabled: Boolean,
    meetingListenActive: Boolean,
    clawInteractionsEnabled: Boolean = true,
    localProjectDisconnected: Boolean,
    usageTipsState: StateFlow<UsageTipsState>,
    usageTipsVisible: Boolean,
    composerEnabled: Boolean,
    pageActive: Boolean,
    draftActivationRequest: ChatDraftActivationRequest,
    showMeetingListenNotice: Boolean,
    onNavigateToMeetingListenSettings: (() -> Unit)?,
    onNavigateToListeningDocuments: ((ListeningEntryContext) -> Unit)?,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onShowWarningDialog: ((String) -> Unit)? = onShowText,
    onUsageTipsAction: (UsageTipsAction) -> Unit,
    onTrackInputArea: (String, Map<String, String>) -> Unit,
    onInaccessibleModel: (option: ModelSelectOption) -> Unit,
    onInaccessibleMultimodalModel: (option: MultimodalModelSelectOption) -> Unit,
    onModelQuotaExhausted: (ModelSelectModelClickContext) -> Unit,
): CozeClawInputAreaModel {
    // The privacy notice confirmation comes from the composition and is awaited in
    // confirmBeforeSubmit before each submit.
    val privacyConfirmation = LocalAiPrivacyNoticeConfirmation.current
    // The confirmation runs in this composition-bound scope rather than in the submitting
    // coroutine; see confirmBeforeSubmit for why it is cancelled explicitly.
    val privacyScope = rememberCoroutineScope()
    val diagnostics = LocalChatInputAreaDiagnostics.current
    val interactions = LocalChatInputAreaInteractions.current
    // currentUserLevel is not a remember key of the model. Wrapping it lets getCurrentUserLevel
    // read the latest level without rebuilding the model when the level changes.
    val currentUserLevelState = rememberUpdatedState(currentUserLevel)
    val createVoicePlugin = platformActions.createVoicePlugin
    // The voice plugin is recreated only when the platform factory or the session changes; without
    // a factory it stays null and the model gets no voice plugin.
    val voicePlugin =
        remember(createVoicePlugin, sessionId) {
            // The factory gets a lambda rather than the id, so the plugin asks for the session id
            // when it needs it.
            platformActions.createVoicePlugin?.invoke { sessionId }
        }
    // Authorization-mode choices persist through the draft storage when one is provided; otherwise
    // a MemoryAuthorizationModeStorage backs the store.
    val authorizationStorage =
        remember(skillLocalStorage) {
            LocalAgentAuthorizationModeStore(
                storage =
                    if (skillLocalStorage != null) {
                        DraftPersistenceAuthorizationModeStorage(skillLocalStorage)
                    } else {
                        MemoryAuthorizationModeStorage()
                    },
            )
        }
    val authorizationRemoteDataSource =
        remember(deviceRepository) {
            // Without a device repository there is no remote source, and authorizationView below
            // becomes null, so the model gets no authorization-mode plugin options.
            deviceRepository?.let(::DeviceRepositoryAuthorizationModeDataSource)
        }
    // Counts default to 0 when there is no conversation summary or collaboration, which keeps
    // multiAgentProject false for a session that is still loading.
    val inputAreaConversationAgentCount = store.uiState.value.conversation?.agentCount ?: 0
    val inputAreaCollaborationAgentCount = collaborationState.collaboration?.agents?.size ?: 0
    // True only for project sessions whose larger agent count exceeds one. For example, a
    // conversation count of 1 and 3 collaboration agents gives max 3, which is true. A non-project
    // session is always false whatever the counts.
    val multiAgentProject =
        isMultiAgentProjectInput(
            isProjectSession = isProjectSession,
            conversationAgentCount = inputAreaConversationAgentCount,
            collaborationAgentCount = inputAreaCollaborationAgentCount,
        )
    val inputAreaConversationSummary = store.uiState.value.conversation
    // The conversation's own agent id wins, and currentAgentId is used only before a conversation
    // summary is known.
    val inputAreaClawId = inputAreaConversationSummary?.agentId ?: currentAgentId
    val inputAreaMemberCount = inputAreaConversationSummary?.memberCount ?: 0
    val inputAreaConversationAgentCountForModelSelect =
        inputAreaConversationSummary?.agentCount ?: 0
    val inputAreaCollaborationAgentIds =
        collaborationState.collaboration?.agents
            ?.map { agent -> agent.id }
            ?: emptyList()
    // The resolved id drives both whether model select is offered and which agent modelConfigApi
    // loads and changes models for.
    val modelSelectAgentId =
        resolveChatModelSelectAgentId(
            isProjectSession = isProjectSession,
            conversationAgentId = inputAreaClawId,
            memberCount = inputAreaMemberCount,
            agentCount = inputAreaConversationAgentCountForModelSelect,
            collaborationAgentIds = inputAreaCollaborationAgentIds,
        )
    // Model select needs the provider to allow this agent, and a project session also needs a
    // resolved agent id. A project with a null modelSelectAgentId is therefore always false,
    // whatever the provider answers.
    val inputAreaModelSelectSupported =
        rememberChatModelSelectEnabled(
            agentId = modelSelectAgentId,
            provider = modelSelectSupported,
        ) &&
            (!isProjectSession || modelSelectAgentId != null)
    val reportError = diagnostics.reportError
    // The getters read the store when the plugin calls them. The project id is only given in
    // project sessions, and there the session id is the conversation id rather than the screen's
    // sessionId.
    val authorizationView =
        remember(
            store,
            sessionId,
            isProjectSession,
            authorizationStorage,
            authorizationRemoteDataSource,
            reportError,
        ) {
            authorizationRemoteDataSource?.let { remoteDataSource ->
                AuthorizationModePluginOptions(
                    store = authorizationStorage,
                    remoteDataSource = remoteDataSource,
                    getProjectId = {
                        store.uiState.value.conversation?.id?.value.takeIf { isProjectSession }
                    },
                    getAgentId = { store.uiState.value.conversation?.agentId },
                    getAgentName = { store.uiState.value.conversation?.name },
                    getSessionId = {
                        if (isProjectSession) store.uiState.value.conversation?.id?.value else sessionId
                    },
                    isProjectSession = isProjectSession,
                    getAgentFramework = { store.uiState.value.conversation?.agentFramework },
                    reportError = diagnostics.reportError,
                )
            }
        }
    val clawInteractionGateway = interactions.clawInteractionGateway
    val segmentImageRenderer = interactions.segmentImageRenderer
    // pageActive, localProjectDisconnected, multiAgentProject, currentUserLevel and the
    // repositories are read inside but are not keys. initialFocused and the initial placeholder
    // are therefore fixed when the model is built. The LaunchedEffects below keep focus,
    // placeholder, disabled state and multimodal access current without a rebuild.
    val resolvedInputAreaModel =
        remember(
            store,
            sessionId,
            initialInputAreaDraft,
            skillLocalStorage,
            skillRepository,
            currentUserId,
            isProjectSession,
            isLocalDeviceAgent,
            thirdPartyAgentRestrictsSkillSelection,
            useMeetingListenEntry,
            meetingListenEnabled,
            meetingListenActive,
            clawInteractionsEnabled,
            authorizationView,
            voicePlugin,
            inputAreaModelSelectSupported,
            modelSelectAgentId,
            showMeetingListenNotice,
            onNavigateToMeetingListenSettings,
            onNavigateToListeningDocuments,
            diagnostics,
            clawInteractionGateway,
            segmentImageRenderer,
        ) {
            // The pickers only ask platformActions to start picking, with up to maxCount images or
            // a fixed 10 files, and return an empty list at once. loadMembers prefers the
            // collaboration already in view state. Otherwise it fetches it for a non-blank project
            // id, where getOrThrow passes failures to the caller. It takes project agents from the
            // query's current data and falls back to an empty AtMembersData when the initializer
            // returns null. Reaction configs throw on repository failure.
            val inputAreaOptions =
                CozeClawInputAreaOptions(
                    initialDraft = initialInputAreaDraft,
                    initialFocused =
                        initialInputAreaDraft.shouldRequestInitialChatFocus(pageActive = pageActive),
                    placeholder =
                        resolveChatInputAreaPlaceholder(
                            localProjectDisconnected = localProjectDisconnected,
                            multiAgentProject = multiAgentProject,
                        ),
                    sessionId = { sessionId },
                    agentId = { store.uiState.value.conversation?.agentId.orEmpty() },
                    modelSelectAgentId = { modelSelectAgentId },
                    projectId = { store.currentInputAreaProjectId() },
                    getCurrentUserLevel = { currentUserLevelState.value },
                    isProject = isProjectSession,
                    // A local agent gets the authorization-mode plugin instead of model select.
                    isLocalAgent = isLocalDeviceAgent,
                    skillsActionsDisabled = thirdPartyAgentRestrictsSkillSelection,
                    enableModelSelect = inputAreaModelSelectSupported,
                    authorizationModePluginOptions = authorizationView,
                    dependencies =
                        InputAreaSceneDependencies(
                            pickImages = { _, maxCount ->
                                platformActions.requestImages(maxCount)
                                emptyList()
                            },
                            pickFiles = {
                                platformActions.requestFiles(10)
                                emptyList()
                            },
                            albumDataSource = platformActions.albumDataSource,
                            useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
                            filePickerDataSource = platformActions.filePickerDataSource,
                            uploadAttachments = store::uploadInputAreaAttachments,
                            actionExecution = diagnostics.actionExecution,
                            transitionObserver = diagnostics.transitionObserver,
                            accountGenerationProvider = diagnostics.accountGenerationProvider,
                            reportError = diagnostics.reportError,
                        ),
                    loadMembers = {
                        val projectId = store.currentInputAreaProjectId().orEmpty().trim()
                        val collaborationFromView = collaborationState.collaboration
                        val collaboration = collaborationFromView
                            ?: projectId
                                .takeIf { it.isNotEmpty() }
                                ?.let { id ->
                                    deviceRepository?.getProjectCollaboration(id)?.getOrThrow()
                                }
                        val projectAgents =
                            projectId
                                .takeIf { it.isNotEmpty() }
                                ?.let { id ->
                                    deviceRepository?.getProjectAgentsQuery(id)
                                }
                                ?.current()
                                ?.data
                        initializedProjectInputAreaMembers(
                            collaboration = collaboration,
                            projectAgents = projectAgents,
                        ) ?: AtMembersData()
                    },
                    loadReactionConfig = {
                        repository.loadInteractionConfig().getOrThrow().toInputAreaReactionConfig()
                    },
                    refreshReactionConfig = {
                        repository.refreshInteractionConfig().getOrThrow().toInputAreaReactionConfig()
                    },
                    voicePlugin =
                        voicePlugin,
                    // The listening tile is offered while the meeting-listen entry is in use and enabled.
                    listeningEntryPluginOptions =
                        onNavigateToListeningDocuments?.takeIf { useMeetingListenEntry && meetingListenEnabled }?.let { onNavigateToListeningDocuments ->
                            ListeningEntryInputAreaPluginOptions(
                                getAgentId = { store.uiState.value.conversation?.agentId },
                                getAgentName = { store.uiState.value.conversation?.name },
                                getAgentAvatarUrl = { store.uiState.value.conversation?.avatarUrl },
                                getSessionId = { sessionId },
                                isRedDotVisible = { showMeetingListenNotice },
                                onOpen = onNavigateToListeningDocuments,
                            )
                        },
                    onSkillsActionsDisabled = onShowText,
                    skillsPanelRenderer =
                        chatSkillsPanelRenderer(
                            store = store,
                            storeScope = storeScope,
                            collaborationState = collaborationState,
                            skillRepository = skillRepository,
                            conversationRepository = conversationRepository,
                            skillUi = chatCapability,
                            currentUserId = currentUserId,
                            onShowText = onShowText,
                            onShowError = onShowError,
                        ),
                    skillsSegmentImageRenderer = interactions.segmentImageRenderer,
                    modelConfigApi =
                        deviceRepository
                            ?.takeIf { inputAreaModelSelectSupported }
                            ?.let { devices ->
                                val loadModelSelectConfig: suspend (ModelSelectConfig?) -> ModelSelectConfig? =
                                    { option ->
                                        val clawId = modelSelectAgentId
                                        if (clawId.isNullOrBlank()) {
                                            // Loading or switching models needs an agent id; a
                                            // null or blank id fails the call instead of querying
                                            // with an empty id.
                                            throw IllegalStateException("缺少 claw_id，无法加载模型列表")
                                        }
                                        if (option == null) {
                                            // A null option means the plugin wants the current
                                            // config, so the agent's stored model config is
                                            // fetched; a null config from the repository yields
                                            // null.
                                            devices
                                                .getAgentModelConfig(clawId)
                                                .getOrThrow()
                                                ?.toInputAreaModelSelectConfig()
                                        } else {
                                            // A non-null option is the user's choice. Auto mode
                                            // sends the fixed auto model name and ignores
                                            // currentModel. Otherwise a blank or missing
                                            // currentModel is rejected before any request is made.
                                            val modelName =
                                                if (option.enableAuto) {
                                                    "自动"
                                                } else {
                                                    option.currentModel
                                                        ?.takeIf { value -> value.isNotBlank() }
                                                        ?: throw IllegalStateException("模型选择为空")
                                                }
                                            // autoFallback is passed through from the option
                                            // whether or not auto mode is on.
                                            val result =
                                                devices.selectAgentModel(
                                                    agentId = clawId,
                                                    modelName = modelName,
                                                    autoFallback = option.autoFallback,
                                                )
                                            // A quota failure is rethrown as the input area's
                                            // ModelQuotaExhaustedError with the same message; any
                                            // other failure is rethrown unchanged.
                                            result.exceptionOrNull()?.let { error ->
                                                if (error is AgentModelQuotaExhaustedException) {
                                                    throw ModelQuotaExhaustedError(error.message)
                                                }
                                                throw error
                                            }
                                            // Reached only on success; a null config in the result
                                            // yields null.
                                            result.getOrThrow()?.toInputAreaModelSelectConfig()
                                        }
                                    }
                                // Without a device repository, or with model select unsupported,
                                // the plugin keeps the config it is given.
                                loadModelSelectConfig
                            } ?: { config -> config },
                    getModelSelectDisabledReason = {
                        chatInputAreaModelSelectDisabledReason(store.uiState.value)
                    },
                    modelSelectTrackingHandlers =
                        chatModelSelectTrackingHandlers(
                            store = store,
                            sessionId = sessionId,
                            onTrackInputArea = onTrackInputArea,
                            onInaccessibleModel = onInaccessibleModel,
                            onInaccessibleMultimodalModel =
                                onInaccessibleMultimodalModel,
                        ),
                    onModelQuotaExhausted = onModelQuotaExhausted,
                    reactionTrackingHandlers =
                        ReactionTrackingHandlers(
                            onTriggerClick = {
                                onTrackInputArea(
                                    "space_chatbox_action",
                                    inputAreaTrackingProperties(
                                        store = store,
                                        sessionId = sessionId,
                                        action = "click",
                                        component = "chatbox_emoji",
                                    ),
                                )
                            },
                            onTriggerShow = {
                                onTrackInputArea(
                                    "space_chatbox_action",
                                    inputAreaTrackingProperties(
                                        store = store,
                                        sessionId = sessionId,
                                        action = "show",
                                        component = "chatbox_emoji",
                                    ),
                                )
                            },
                        ),
                    fileUploadTracking = { event ->
                        trackUpload(onTrackInputArea, event)
                    },
                    onAddPanelClick =
                        {
                            if (shouldTrackListeningPlusMenu(
                                    isProjectSession = isProjectSession,
                                    listeningEntryAvailable = onNavigateToListeningDocuments != null,
                                )
                            ) {
                                // The plus-menu event is sent only when
                                // shouldTrackListeningPlusMenu accepts this session type and a
                                // listening entry callback exists. Agent and project ids default
                                // to empty strings when unknown.
                                onTrackInputArea(
                                    "space_chatbox_action",
                                    listeningPlusMenuTrackingProperties(
                                        clawId = store.uiState.value.conversation?.agentId.orEmpty(),
                                        sessionId = sessionId,
                                        projectId = store.currentInputAreaProjectId().orEmpty(),
                                    ),
                                )
                            }
                        },
                    usageTipsState = usageTipsState,
                    onUsageTipsAction = { action ->
                        trackUsageTips(onTrackInputArea, sessionId, action)
                        onUsageTipsAction(action)
                    },
                    // The claw interaction plugins (ask-for-user, authorization, confirmations) come
                    // only with a gateway, so disabled interactions pass none.
                    clawInteractionGateway = interactions.clawInteractionGateway.takeIf { clawInteractionsEnabled },
                    confirmBeforeSubmit = {
                        val confirmation =
                            privacyScope.async { privacyConfirmation.confirm() }
                        try {
                            // The async runs in privacyScope, not in the submitting coroutine. If
                            // the submit is cancelled while waiting, the finally block cancels the
                            // confirmation so it does not outlive the submit. After a normal
                            // completion the cancel has no effect.
                            confirmation.await()
                        } finally {
                            confirmation.cancel()
                        }
                    },
                    submitMessage = { payload, draft ->
                        val videoAttachments = extractVideoAssets(draft)
                            .distinctBy { asset -> asset.id }
                            .map { asset ->
                                ChatVideoAsset(
                                    id = asset.id,
                                    type =
                                        when (asset.assetType) {
                                            // Video assets are de-duplicated by id before this
                                            // mapping, so one asset referenced twice in a draft is
                                            // sent once. An empty list yields null video options.
                                            VideoAssetType.Asset -> ChatVideoAssetType.Asset
                                            VideoAssetType.Material -> ChatVideoAssetType.Material
                                        },
                                )
                            }
                        val videoOptions =
                            videoAttachments.takeIf { videoAttachments.isNotEmpty() }?.let { videoAttachments ->
                                ChatVideoOptions(assets = videoAttachments)
                            }
                        val result = store.sendInputAreaPayload(payload, videoOptions)
                        if (result is SendMessageResult && payload.agentOnboardingSubmit) {
                            // Onboarding submits swallow tracking failures, so a tracking error
                            // cannot turn a sent message into a failed submit. Ordinary submits
                            // let such errors propagate. Results that are not SendMessageResult
                            // are returned untracked.
                            runCatching {
                                store.trackInputAreaSubmit(
                                    payload = payload,
                                    result = result,
                                    sessionId = sessionId,
                                    isProjectSession = isProjectSession,
                                    onTrackInputArea = onTrackInputArea,
                                )
                            }
                        } else if (result is SendMessageResult) {
                            store.trackInputAreaSubmit(
                                payload = payload,
                                result = result,
                                sessionId = sessionId,
                                isProjectSession = isProjectSession,
                                onTrackInputArea = onTrackInputArea,
                            )
                        }
                        result
                    },
                )
            // Project sessions get the group-chat model built from the same options, while other
            // sessions get the plain CozeClawInputAreaModel.
            if (isProjectSession) {
                createGroupChatInputAreaModel(inputAreaOptions)
            } else {
                CozeClawInputAreaModel(options = inputAreaOptions)
            }
        }

    // Runs again whenever the level changes. The plugin is looked up by its id and cast, so a
    // model without a model-select plugin skips the refresh.
    LaunchedEffect(resolvedInputAreaModel, currentUserLevel) {
        (resolvedInputAreaModel.getPlugin("model-select") as? ModelSelectInputAreaPlugin)
            ?.refreshMultimodalAccess(currentUserLevel)
    }

    // A token of 0 or below means there is no request. A new token triggers the activation even
    // for a similar request, while changes to other fields under the same token do not.
    LaunchedEffect(resolvedInputAreaModel, draftActivationRequest.token) {
        draftActivationRequest
            .takeIf { request -> request.token > 0 }
            ?.let { request ->
                resolvedInputAreaModel.applyChatDraftActivation(request)
            }
    }

    // Focus is requested only when the page is active and the initial draft has segments or
    // attachments. The state flag and the editor cursor are both set, so the UI and the editor
    // agree.
    LaunchedEffect(resolvedInputAreaModel, initialInputAreaDraft, pageActive) {
        if (initialInputAreaDraft.shouldRequestInitialChatFocus(pageActive = pageActive)) {
            resolvedInputAreaModel.dispatch(
                InputAreaAction.UiUpdate { state ->
                    state.copy(focused = true)
                },
            )
            resolvedInputAreaModel.editor.focusToBottom()
        }
    }

    // The store holds the binding only for the current model; a new model or store first runs
    // detach for the old pair.
    DisposableEffect(resolvedInputAreaModel, store) {
        val detach = store.bindInputAreaModel(resolvedInputAreaModel)
        onDispose {
            detach()
        }
    }

    // composerEnabled is not read in the block. It serves only as a key, so the disabled state is
    // recomputed from store.uiState.value each time it changes.
    LaunchedEffect(
        resolvedInputAreaModel,
        composerEnabled,
        usageTipsVisible,
        localProjectDisconnected,
        multiAgentProject,
    ) {
        // Only placeholder and disabled are replaced, and the rest of the model state is kept.
        resolvedInputAreaModel.updateState { state ->
            val disabled =
                chatInputAreaDisabled(
                    store.uiState.value,
                    usageTipsVisible,
                    localProjectDisconnected,
                )
            state.copy(
                placeholder =
                    resolveChatInputAreaPlaceholder(
                        localProjectDisconnected = localProjectDisconnected,
                        multiAgentProject = multiAgentProject,
                    ),
                disabled = disabled,
            )
        }
    }

    return resolvedInputAreaModel
}

/**
 * The label switches when the leading segments carry a listening-meeting context. The focused text
 * is the shorter form, and the unfocused text also mentions long-press to speak.
 */
internal fun resolveChatInputPlaceholder(context: InputAreaPlaceholderContext): String {
    val label = if (hasListeningMeetingContext(context.leadingSegments)) "提问" else "任务"
    return if (context.focused) {
        "发送消息开始$label"
    } else {
        "发送消息或长按说话开始$label"
    }
}

/**
 * For example, a project session with conversation count 2 and collaboration count 0 gives true. A
 * non-project session with 5 agents gives false.
 */
internal fun isMultiAgentProjectInput(
    isProjectSession: Boolean,
    conversationAgentCount: Int,
    collaborationAgentCount: Int,
): Boolean =
    isProjectSession && max(conversationAgentCount, collaborationAgentCount) > 1

/**
 * Precedence is offline first, then multi-agent, then the dynamic text from
 * resolveChatInputPlaceholder. An offline multi-agent project therefore shows the offline
 * placeholder.
 */
internal fun resolveChatInputAreaPlaceholder(
    localProjectDisconnected: Boolean,
    multiAgentProject: Boolean,
): InputAreaPlaceholder =
    when {
        localProjectDisconnected ->
            InputAreaPlaceholder.Fixed(ChatLocalProjectOfflineInputPlaceholder)
        multiAgentProject ->
            InputAreaPlaceholder.Fixed(ChatMultiAgentInputPlaceholder)
        else -> InputAreaPlaceholder.Dynamic(::resolveChatInputPlaceholder)
    }

/**
 * The host disables the input while the conversation cannot take input (banned or deleted), while
 * usage tips are shown (the usage tips plugin leaves the disabled state to the host) and while the
 * local project is offline.
 */
internal fun chatInputAreaDisabled(
    uiState: ChatUiState,
    usageTipsVisible: Boolean,
    localProjectDisconnected: Boolean,
): Boolean = !chatInputEnabled(uiState) || usageTipsVisible || localProjectDisconnected

/** The model cannot be switched while the conversation is sending or running. */
internal fun chatInputAreaModelSelectDisabledReason(uiState: ChatUiState): String? =
    MODEL_SELECT_CONVERSATION_RUNNING_REASON.takeIf { uiState.isBusy }

/**
 * Every upload event produces a chatbox action event with a fixed component and a local source.
 * Successful uploads also produce a SpaceUploadFile event whose cost and size keys appear only
 * when the event has those values.
 */
private fun trackUpload(
    onTrackInputArea: (String, Map<String, String>) -> Unit,
    event: ClawFileUploadTrackingEvent,
) {
    onTrackInputArea(
        "space_chatbox_action",
        buildMap {
            put("action", event.action)
            put("component", "upload_attachment_button")
            put("file_type", event.fileType)
            put("upload_source", "local")
            put("project_type", event.projectType)
            put("session_id", event.sessionId)
        },
    )
    // The action is compared to the literal success string, so any other action, including
    // failures, skips the second event.
    if (event.action == "upload_success") {
        onTrackInputArea(
            "SpaceUploadFile",
            buildMap {
                put("type", event.fileType)
                event.durationMillis?.let { put("cost", it.toString()) }
                event.sizeBytes?.let { put("size", it.toString()) }
            },
        )
    }
}

/**
 * Invite actions produce no event. BuyPoints reports the points component, and every other action
 * reports subscription.
 */
private fun trackUsageTips(
    onTrackInputArea: (String, Map<String, String>) -> Unit,
    sessionId: String,
    action: UsageTipsAction,
) {
    if (action == UsageTipsAction.Invite) return
    val isBuyPoints = action == UsageTipsAction.BuyPoints
    onTrackInputArea(
        "coze_subscription_action",
        mapOf(
            "action" to "click_entrance",
            "from_entrance" to "dialog_points_exhausted",
            "component" to if (isBuyPoints) "points" else "subscription",
            "component_title" to if (isBuyPoints) "购买积分" else "升级套餐",
            "session_id" to sessionId,
            "position" to "agent_chatbox",
        ),
    )
}

/**
 * The mapping is the same as the ChatInteractionConfig variant below, field for field, taking
 * options from the UI state instead.
 */
private fun ChatUiState.toInputAreaReactionConfig(): ReactionConfig =
    ReactionConfig(
        reactionList =
            reactionOptions.map { option ->
                ReactionConfigItem(name = option.name, text = option.text)
            },
        quickReplyList =
            quickReplyOptions.map { option ->
                QuickReplyConfigItem(
                    name = option.name,
                    previewImage = option.previewImageUrl,
                    animatedImage = option.animatedImageUrl,
                )
            },
    )

/**
 * Used by loadReactionConfig and refreshReactionConfig. Order is preserved and no option is
 * filtered.
 */
internal fun ChatInteractionConfig.toInputAreaReactionConfig(): ReactionConfig =
    ReactionConfig(
        reactionList =
            reactionOptions.map { option ->
                ReactionConfigItem(name = option.name, text = option.text)
            },
        quickReplyList =
            quickReplyOptions.map { option ->
                QuickReplyConfigItem(
                    name = option.name,
                    previewImage = option.previewImageUrl,
                    animatedImage = option.animatedImageUrl,
                )
            },
    )

/**
 * The kind comes from the MIME prefix, so "image/png" gives Image while a null or non-image type
 * gives File. The file name serves as both id and name, so two candidates with the same name share
 * an id.
 */
fun ChatAttachmentCandidate.toInputAreaAttachment(): InputAttachment {
    val inputAreaAttachmentType =
        if (mimeType.orEmpty().startsWith("image/")) {
            InputAttachmentKind.Image
        } else {
            InputAttachmentKind.File
        }
    return InputAttachment(
        id = fileName,
        kind = inputAreaAttachmentType,
        name = fileName,
        status = InputAttachmentStatus.Local,
        size = content.size.toLong(),
        mimeType = mimeType,
        source = content,
    )
}

/**
 * Only Project, Video and Code conversations count as team sessions with a project id; any other
 * kind, or no conversation, gives null.
 */
private fun ChatViewModel.currentInputAreaProjectId(): String? {
    val teamSession =
        uiState.value.conversation
            ?.takeIf { conversation ->
                conversation.kind == ConversationKind.Project ||
                    conversation.kind == ConversationKind.Video ||
                    conversation.kind == ConversationKind.Code
            } ?: return null
    return teamSession.id.value
}

/**
 * Both conditions are needed: an empty draft never asks for focus, even on an active page.
 */
internal fun InputDraft.shouldRequestInitialChatFocus(
    pageActive: Boolean,
): Boolean = pageActive && hasInitialChatInput()

internal fun InputDraft.hasInitialChatInput(): Boolean =
    segments.isNotEmpty() || attachments.isNotEmpty()

/**
 * With submitAfterActivation the draft is applied and submitted at once, flagged as an onboarding
 * submit, and no focus is requested. Otherwise the draft is applied and the editor is focused at
 * its end.
 */
internal suspend fun InputAreaModel.applyChatDraftActivation(request: ChatDraftActivationRequest) {
    if (request.submitAfterActivation) {
        // Stays false unless submit returns SubmitResult.Success, so any failure or exception
        // reports false to the callback.
        var submitted = false
        // Exceptions from applying or submitting still propagate to the caller after the callback
        // has run.
        try {
            applyChatDraft(request)
            val result =
                submit(
                    SubmitOptions(
                        payloadPatch = mapOf("agentOnboardingSubmit" to true),
                    ),
                )
            submitted = result is SubmitResult.Success
        } finally {
            // Completion is reported also when applying or submitting the draft fails.
            request.onSubmitCompleted?.invoke(submitted)
        }
        // Returning here skips the focus steps used by the non-submit path.
        return
    }
    // The non-submit path updates the focus flag and moves the editor cursor, like the
    // initial-focus effect.
    applyChatDraft(request)
    dispatch(InputAreaAction.UiUpdate { state -> state.copy(focused = true) })
    editor.focusToBottom()
}

/**
 * A full draft replaces everything and returns, so text and attachment in the same request are
 * ignored. Without a draft, text replaces the body segments with one text segment under a fixed
 * id. An attachment is then added as a file reference, and both can apply in one request.
 */
private suspend fun InputAreaModel.applyChatDraft(request: ChatDraftActivationRequest) {
    request.draft?.let { draft ->
        dispatch(InputAreaAction.DraftReplace(draft))
        return
    }
    request.text?.let { text ->
        dispatch(
            InputAreaAction.DraftUpdate(
                patch =
                    InputDraftPatch(
                        bodySegments =
                            listOf(
                                InputSegment.Text(
                                    id = "resource-panel-text",
                                    text = text,
                                ),
                            ),
                    ),
            ),
        )
    }
    request.attachment?.let { attachment ->
        appendReferencedAttachment(attachment)
    }
}

/**
 * The new attachment is appended to the attachments in the current state and dispatched as a full
 * set. No duplicate check is made.
 */
suspend fun InputAreaModel.appendInputAttachment(attachment: InputAttachment) {
    dispatch(
        action = InputAreaAction.AttachmentsSet(
            attachments = state.value.draft.attachments + attachment,
        ),
    )
}

/**
 * A reference whose identity key matches an existing file-reference segment is not inserted again.
 * Re-referencing the same message attachment is therefore a no-op.
 */
internal suspend fun InputAreaModel.appendReferencedAttachment(
    attachment: MessageAttachment,
    sourceMessageId: String? = null,
) {
    val fileReference = attachment.toInputAreaFileReference(sourceMessageId)
    val targetIdentity = fileReference.identityKey()
    val exists =
        getFileReferenceSegments(this).any { segment ->
            (segment.data as? FileReferenceSegmentData)?.identityKey() == targetIdentity
        }
    if (!exists) {
        insertFileReference(this, fileReference)
    }
}

/**
 * The first non-blank of uri, url and id is the key, with name as the last resort. For example, a
 * blank uri and the url "a" give "a", so two references with the same url count as one.
 */
private fun FileReferenceSegmentData.identityKey(): String =
    fileUri.orEmpty()
        .takeIf { value -> value.isNotBlank() }
        ?: fileUrl.orEmpty().takeIf { value -> value.isNotBlank() }
        ?: id.orEmpty().takeIf { value -> value.isNotBlank() }
        ?: name
