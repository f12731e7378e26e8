/*
 * Builds the video project editor page in Compose and connects it to a chat session, an input area
 * model and the project repository. The main screen keeps its page state in remembered state
 * holders, most of them keyed on the project id so they reset when the project changes. It derives
 * the effective project, session and conversation ids, and creates the session, the asset library,
 * the voice plugin and the input area model from them. Effects then load the project file, the
 * agent profile and members, and bind the model to the session. The layout shows a header, a
 * cover, a shot list and the input area, with export and preview overlays on top. The small
 * helpers near the end turn usage-tip clicks, asset library events and sends into tracking events.
 */
package com.elroren.feature.video

import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.painter.Painter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoEditorProject
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.inputarea.AssetDetailMutation
import com.elroren.inputarea.AssetDetailTarget
import com.elroren.inputarea.AssetLibraryPlugin
import com.elroren.inputarea.AssetLibraryPluginOptions
import com.elroren.inputarea.ClawConversationSubmitPayload
import com.elroren.inputarea.AssetLibraryTrackingEvent
import com.elroren.inputarea.AtMembersData
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaPlugin
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.MentionSegmentData
import com.elroren.inputarea.MutationAwareAssetLibraryDataSource
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VideoProjectInputAreaOptions
import com.elroren.inputarea.VideoProjectSubmitInputAreaPlugin
import com.elroren.inputarea.VideoProjectSubmitInputAreaPluginOptions
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import kotlin.time.TimeSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.theme.CozeTheme

/**
 * Wraps the shared input area container in the editor's 12-unit padding, with no bottom padding so
 * the area sits flush against the page bottom.
 */
@Composable
private fun VideoEditorInput(
    model: InputAreaModel,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = CozeTokens.Spacing.app(12),
                top = CozeTokens.Spacing.app(12),
                end = CozeTokens.Spacing.app(12),
                bottom = 0.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The provider lambda is remembered per model, so the container receives the same function
        // instance across recompositions and gets a new one only when the model itself changes.
        InputAreaContainer(
            remember(model) { { model } },
        )
    }
}

/**
 * Full-screen black preview with a title bar, an auto-playing player that takes the remaining
 * height, and one or two action buttons at the bottom.
 */
@Composable
private fun VideoEditorPreviewOverlay(
    state: VideoEditorPreviewState,
    onCloseClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onPrimaryClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s4,
                    end = CozeTokens.Spacing.s4,
                    bottom = 29.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 32dp close box is matched by the 32dp spacer after the title, so the weighted
            // title text stays centred on the screen.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .cozeClickable(onClick = onCloseClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier.size(24.dp),
                    tint = Color.White,
                )
            }
            Text(
                text = state.title,
                modifier = Modifier.weight(1f),
                style = CozeTokens.Typography.base16.copy(
                    fontWeight = FontWeight.Medium,
                ),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier.size(32.dp),
            )
        }

        // The weight lets the player take all the height left between the title row and the button
        // row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            VideoPlayer(
                url = state.videoUrl,
                modifier = Modifier.fillMaxSize(),
                autoPlay = true,
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = 40.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.Top,
        ) {
            // The secondary button appears only when its text is non-null; without it the weighted
            // primary button spans the whole row.
            state.secondaryActionText?.let { secondaryText ->
                VideoPreviewActionButton(
                    text = secondaryText,
                    secondary = true,
                    onClick = onSecondaryClick,
                    modifier = Modifier.weight(1f),
                )
            }
            VideoPreviewActionButton(
                text = state.primaryActionText,
                secondary = false,
                onClick = onPrimaryClick,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Binds the given model to the session for the lifetime of the effect; the function returned by
 * the binding call is the unbinder.
 */
private fun DisposableEffectScope.bindInputAreaModelEffect(
    session: VideoChatSession,
    model: VideoProjectInputAreaModel,
): DisposableEffectResult {
    // 把页面级输入模型交给会话层托管。
    val binding = session.bindInputAreaModel(model)
    return onDispose {
        // 离开页面时解绑。
        binding()
    }
}

/**
 * Reads the callback from the State holder only when disposal happens, so the most recent callback
 * receives the key rather than the one captured when the effect started.
 */
private fun DisposableEffectScope.onDisposeWithState(
    key: Long,
    callback: State<(Long) -> Unit>,
): DisposableEffectResult = onDispose {
    callback.value(key)
}

/**
 * Ties the session's lifetime to the effect, closing it when the effect leaves composition or its
 * keys change.
 */
private fun DisposableEffectScope.onDisposeSession(
    session: VideoChatSession,
): DisposableEffectResult = onDispose {
    session.close()
}

// Top-level composable of the video project editor: wires up the editor's state holders,
// the chat session, the input area model and its side effects, and lays out the header,
// preview, shot list, input area and overlays.
@Composable
fun VideoProjectEditorScreen(
  chatUiCapability: VideoChatUiCapability,
  videoProjectRepository: VideoProjectRepository,
  chatRepository: ChatRepository,
  deviceRepository: DeviceRepository? = null,
  conversationExecutionEnvironmentRepository: ConversationExecutionEnvironmentRepository? = null,
  fileTransferRepository: FileTransferRepository? = null,
  projectId: String,
  cvpUri: String,
  taskId: String,
  sessionId: String,
  conversationId: String,
  environmentId: String? = "",
  asrTokenProvider: suspend () -> String,
  asrHotWordsProvider: suspend () -> List<String>,
  usageTipsState: StateFlow<UsageTipsState> = MutableStateFlow(UsageTipsState()),
  onUsageTipsAction: (UsageTipsAction) -> Unit = {},
  onBack: () -> Unit,
  assetDetailProvider: (AssetDetailTarget, (AssetDetailMutation) -> Unit) -> Unit = { _, _ -> },
  productTrackingReporter: VideoProductTrackingReporter = NoopVideoProductTrackingReporter,
  draftPersistenceStorage: DraftPersistenceStorage? = null,
  initialProject: VideoEditorProject? = null,
  initialPreviewPainter: Painter? = null,
  initialPreviewMediaVisible: Boolean = false,
  initialPainters: Map<String, Painter> = emptyMap(),
  initialPreviewHidden: Boolean = false,
  staticPreview: Boolean = false,
  isNetworkConnected: suspend () -> Boolean = { true },
  onReportError: (String) -> Unit = {},
  actionExecutionContract: ActionExecutionContract? = null,
  dataLoadTechnicalReporter: VideoDataLoadTechnicalReporter = NoopVideoDataLoadTechnicalReporter,
  mediaTechnicalReporter: VideoMediaTechnicalReporter = NoopVideoMediaTechnicalReporter,
) {
  // A static preview renders only from the supplied project and returns before any state, session
  // or effect is created; with no initial project it renders nothing.
  if (staticPreview) {
    if (initialProject != null) {
      VideoProjectEditorStaticPreview(
        initialProject,
        initialPreviewPainter,
        initialPreviewMediaVisible,
        initialPainters,
        initialPreviewHidden,
        onBack,
      )
    }
    return
  }
  // Each remembered value and effect below is set up only on the live path, after the static
  // preview check has returned.
  val saveVideoToAlbum = rememberSaveVideoToAlbum()
  val scope = rememberCoroutineScope()
  val currentProductTrackingReporter = rememberUpdatedState(productTrackingReporter)
  // The entry time is a monotonic mark taken once per project id; it and the updated reporter
  // holder are handed to the stay reporter when the effect starts.
  val enteredAt = remember(projectId) { TimeSource.Monotonic.markNow() }
  DisposableEffect(projectId) {
    EditorStayReporter(enteredAt, currentProductTrackingReporter)
  }
  // The page starts in the loading state only when there is no initial project and there is a
  // project file uri to fetch; for example, a blank uri with no project starts as not loading.
  val loading = remember(cvpUri, initialProject) {
    mutableStateOf(initialProject == null && cvpUri.isNotBlank())
  }
  val errorText = remember(cvpUri) { mutableStateOf<String?>(null) }
  val loadError = remember(cvpUri) { mutableStateOf<Throwable?>(null) }
  val cvpData = remember(cvpUri, initialProject) { mutableStateOf(initialProject) }
  // These holders are keyed on the project id, so shot selection, export progress, preview and
  // profile are all discarded when another project is opened.
  val selectedAssetIds = remember(projectId) { mutableStateListOf<String>() }
  val exporting = remember(projectId) { mutableStateOf(false) }
  val exportCompleted = remember(projectId) { mutableStateOf(false) }
  val exportProgress = remember(projectId) { mutableFloatStateOf(0f) }
  val exportJob = remember(projectId) { mutableStateOf<Job?>(null) }
  val savingToAlbum = remember(projectId) { mutableStateOf(false) }
  val videoAgentProfile = remember(projectId) { mutableStateOf<VideoAgentProfile?>(null) }
  val usageTips by usageTipsState.collectAsStateWithLifecycle()
  var isCollaboration by remember(projectId) { mutableStateOf(false) }
  val preview = remember(projectId) { mutableStateOf<VideoEditorPreviewState?>(null) }
  // The conversation context starts from the passed ids and may later be refreshed with a matching
  // conversation from the repository.
  val editorConversationContext = remember(projectId, taskId, sessionId, conversationId) {
    mutableStateOf(VideoEditorConversationContext(taskId, sessionId, conversationId))
  }
  // The first non-blank of the project id, the context's session id and the raw session id. For
  // example, a blank project id and a context session id of "s1" give "s1"; if all are blank the
  // result is the blank session id.
  val resolvedProjectId = projectId.takeIf { it.isNotBlank() }
    ?: editorConversationContext.value.sessionId.takeIf { it.isNotBlank() }
    ?: sessionId
  val collaborationTarget = remember(resolvedProjectId, environmentId) {
    videoProjectEditorCollaborationTarget(resolvedProjectId, environmentId.orEmpty())
  }
  // The video session id prefers the context's session id, then its conversation id, and finally
  // falls back to the resolved project id.
  val resolvedVideoSessionId = editorConversationContext.value.sessionId.takeIf { it.isNotBlank() }
    ?: editorConversationContext.value.conversationId.takeIf { it.isNotBlank() }
    ?: resolvedProjectId
  // A blank conversation id becomes null, so later code can omit it from requests and tracking.
  val resolvedConversationId = editorConversationContext.value.conversationId.takeIf { it.isNotBlank() }
  val resolvedTaskId = editorConversationContext.value.taskId
  val currentIsNetworkConnected by rememberUpdatedState(isNetworkConnected)
  val currentDataLoadTechnicalReporter = rememberUpdatedState(dataLoadTechnicalReporter)
  val currentMediaTechnicalReporter = rememberUpdatedState(mediaTechnicalReporter)

  // The callback reads the updated-state holder, so a new connectivity check is used without
  // building a new session.
  val store = chatUiCapability.rememberSession(
    VideoChatSessionRequest(
      sessionId = resolvedVideoSessionId,
      attachmentProjectId = resolvedProjectId,
      conversationId = resolvedConversationId,
      repository = chatRepository,
      conversationExecutionEnvironmentRepository = conversationExecutionEnvironmentRepository,
      isNetworkConnected = { currentIsNetworkConnected() },
      actionExecution = actionExecutionContract,
    ),
  )
  // The session state is observed here; its busy flag drives sending and its error message drives
  // the toast effect.
  val chatUiState = chatUiCapability.observeSessionState(store)
  DisposableEffect(store) {
    onDispose { store.close() }
  }
  // The effect reruns when visibility or either button flag changes; while the tips are shown it
  // reports a show_entrance event for each visible button, so two events are sent when both are
  // shown.
  LaunchedEffect(usageTips.visible, usageTips.showBuyButton, usageTips.showUpgradeButton) {
    if (!usageTips.visible) {
      return@LaunchedEffect
    }
    if (usageTips.showBuyButton) {
      onTrackInputArea(
        productTrackingReporter,
        "coze_subscription_action",
        mapOf(
          "action" to "show_entrance",
          "from_entrance" to "dialog_points_exhausted",
          "component" to "points",
          "component_title" to "购买积分",
          "session_id" to resolvedVideoSessionId,
          "position" to "edit_video",
        ),
      )
    }
    if (usageTips.showUpgradeButton) {
      onTrackInputArea(
        productTrackingReporter,
        "coze_subscription_action",
        mapOf(
          "action" to "show_entrance",
          "from_entrance" to "dialog_points_exhausted",
          "component" to "subscription",
          "component_title" to "升级套餐",
          "session_id" to resolvedVideoSessionId,
          "position" to "edit_video",
        ),
      )
    }
  }
  // Asset library events are forwarded to the tracking helper defined at the end of this file.
  val onAssetLibraryTracking = { event: AssetLibraryTrackingEvent ->
    VideoProjectEditorScreen_onTrackAssetLibrary(productTrackingReporter, event)
  }
  val sending = chatUiState.isBusy
  // The broker connects the asset library's pick requests to the platform file picker; the
  // picker's results and failures come back through deliver and fail.
  val assetFilePickerBroker = remember { VideoAssetLibraryFilePickerBroker() }
  val assetFilePickerActions = rememberVideoPersonalAssetLibraryPlatformActions(
    assetFilePickerBroker::deliver,
    assetFilePickerBroker::fail,
  )
  // Reassigned on every recomposition, so the broker always calls the current platform request
  // function.
  assetFilePickerBroker.request = assetFilePickerActions.requestLocalFiles
  // The data source's lambdas capture the resolved ids at creation time, so those ids are keys and
  // a changed id builds a new data source.
  val assetLibraryDataSource = remember(
    videoProjectRepository,
    resolvedProjectId,
    resolvedVideoSessionId,
    resolvedConversationId,
    assetFilePickerBroker,
  ) {
    VideoAssetLibraryDataSource(
      videoProjectRepository,
      { resolvedVideoSessionId },
      { resolvedConversationId.orEmpty() },
      assetFilePickerBroker::pick,
    )
  }
  // Wraps the data source so that mutations reported from the asset detail screen can be applied
  // to it.
  val mutationAwareAssetLibraryDataSource = remember(assetLibraryDataSource) {
    MutationAwareAssetLibraryDataSource(assetLibraryDataSource)
  }
  // The detail callback passes each mutation from the external detail provider back into the
  // mutation-aware data source.
  val assetLibraryPlugin = remember(mutationAwareAssetLibraryDataSource, resolvedVideoSessionId) {
    AssetLibraryPlugin(
      AssetLibraryPluginOptions(
        mutationAwareAssetLibraryDataSource,
        { resolvedVideoSessionId },
        onAssetLibraryTracking,
        { target ->
          assetDetailProvider(target) { mutation ->
            mutationAwareAssetLibraryDataSource.onMutation(mutation)
          }
        },
      ),
    )
  }
  // Holds the input area model so that attachments picked by the platform actions reach it.
  val inputAreaModelRef = remember(store, projectId, resolvedConversationId) {
    // Reset to null whenever the session, project or conversation changes, then filled with the
    // current model on each composition.
    mutableStateOf<VideoProjectInputAreaModel?>(null)
  }
  // Picked candidates are appended in a coroutine on the screen scope, reading the model through
  // the holder; errors are shown as toasts.
  val platformActions = chatUiCapability.rememberPlatformActions(
    { candidate -> scope.launch { appendCandidateAttachment(candidate, inputAreaModelRef) } },
    CozeToastManager::showError,
    asrTokenProvider,
    asrHotWordsProvider,
  )
  // The voice plugin is null when the platform offers no factory for it.
  val voicePlugin = remember(platformActions.createVoicePlugin, resolvedVideoSessionId) {
    platformActions.createVoicePlugin?.invoke { resolvedVideoSessionId }
  }
  // The model is rebuilt when any listed key changes; each rebuild creates a new model, which the
  // effect below then binds to the session in place of the old one.
  val inputAreaModel = remember(
    projectId,
    store,
    resolvedVideoSessionId,
    resolvedConversationId,
    collaborationTarget,
    draftPersistenceStorage,
    assetLibraryPlugin,
    voicePlugin,
  ) {
    VideoProjectInputAreaModel(
      VideoProjectInputAreaOptions(
        sessionId = { resolvedVideoSessionId },
        dependencies = InputAreaSceneDependencies(
          { _, maxCount ->
            platformActions.requestImages(maxCount)
            // The image and file requests only start the platform pickers and return empty lists;
            // nothing is returned to the caller here. File picks are limited to 10.
            emptyList()
          },
          {
            platformActions.requestFiles(10)
            emptyList()
          },
          platformActions.albumDataSource,
          platformActions.useSystemPhotoPicker,
          platformActions.filePickerDataSource,
          { files -> store.uploadInputAreaAttachments(files).orEmpty() },
          draftStorage = draftPersistenceStorage,
        ),
        loadMembers = {
          val repository = deviceRepository
          if (repository == null) {
            AtMembersData()
          } else {
            loadVideoInputAreaMembers(
              collaborationTarget,
              repository::getProjectCollaboration,
              videoAgentProfile.value?.name,
              videoAgentProfile.value?.avatarUrl,
            )
          }
        },
        voicePlugin = voicePlugin,
        usageTipsState = usageTipsState,
        onUsageTipsAction = { action ->
          VideoProjectEditorScreen_handleUsageTipsAction(
            resolvedVideoSessionId,
            onUsageTipsAction,
            productTrackingReporter,
            action,
          )
        },
        extraPlugins = listOf<InputAreaPlugin>(
          assetLibraryPlugin,
          VideoProjectSubmitInputAreaPlugin(
            VideoProjectSubmitInputAreaPluginOptions(
              { payload, draft, context ->
                val result = store.sendInputAreaPayload(
                  payload,
                  ChatVideoOptions(
                    context.settings.model,
                    context.settings.ratio,
                    draft.toChatVideoAssets(),
                  ),
                )
                trackVideoProjectInputAreaSubmit(
                  store,
                  payload,
                  result,
                  resolvedVideoSessionId,
                  resolvedProjectId,
                  resolvedConversationId,
                ) { event: String, params: Map<String, String> ->
                  onTrackInputArea(productTrackingReporter, event, params)
                }
                result
              },
            ),
          ),
        ),
        track = { event ->
          trackVideoInputAreaEvent(productTrackingReporter, event)
        },
      ),
    )
  }
  // Assigned during composition so the platform attachment callback always reaches the current
  // model.
  inputAreaModelRef.value = inputAreaModel
  DisposableEffect(inputAreaModel, store) {
    // Binds the model to the store and detaches it whenever either one is replaced.
    val unbind = store.bindInputAreaModel(inputAreaModel)
    onDispose { unbind() }
  }
  // The input area is marked as sending while a send is in progress or the usage tips are showing.
  LaunchedEffect(inputAreaModel, sending, usageTips.visible) {
    inputAreaModel.updateState { currentState ->
      currentState.copy(ui = currentState.ui.copy(isSending = sending || usageTips.visible))
    }
  }
  // Collected so that the draft segments can be inspected for an existing video agent mention.
  val inputAreaState by inputAreaModel.state.collectAsStateWithLifecycle()
  // True when the draft already holds a plugin segment that mentions the agent with the id
  // video_agent.
  val mentionVideoAgent = inputAreaState.draft.segments
    .filterIsInstance<InputSegment.Plugin>()
    .mapNotNull { segment -> segment.data as? MentionSegmentData }
    .any { data -> data.type == AtMentionType.Agents && data.id == "video_agent" }
  // The left-hand member options renderer is visible only in collaboration mode.
  LaunchedEffect(inputAreaModel, isCollaboration) {
    inputAreaModel.dispatch(
      InputAreaAction.SetRendererVisibility(
        mapOf("at-members.options-left" to isCollaboration),
      ),
    )
  }
  // The effect reruns only when the message changes, so the same message appearing twice in a row
  // produces a single toast.
  LaunchedEffect(chatUiState.errorMessage) {
    chatUiState.errorMessage?.let { message ->
      CozeToastManager.showError(message)
    }
  }
  // The project file is fetched only when no initial project was given; a change of repository or
  // uri starts a new load.
  LaunchedEffect(videoProjectRepository, cvpUri, initialProject) {
    if (initialProject == null) {
      scope.loadCvp(
        cvpUri,
        loading,
        errorText,
        loadError,
        cvpData,
        currentDataLoadTechnicalReporter,
        videoProjectRepository,
      )
    }
  }
  // Skips the lookup when there is no project id or the context is already complete for this
  // project; otherwise it looks for a matching conversation among the project's conversations and
  // refreshes the context with it.
  LaunchedEffect(videoProjectRepository, resolvedProjectId, taskId, sessionId, conversationId) {
    if (resolvedProjectId.isBlank() ||
      editorConversationContext.value.isCompleteForProject(resolvedProjectId)
    ) {
      return@LaunchedEffect
    }
    videoProjectRepository.listProjectConversations(resolvedProjectId).onSuccess { conversations ->
      val conversation = editorConversationContext.value.matchConversation(conversations)
      if (conversation != null) {
        editorConversationContext.value =
          editorConversationContext.value.refresh(conversation, resolvedProjectId)
      }
    }
  }
  // The agent profile is loaded first, so the mention set afterwards can use the profile held in
  // its state holder.
  LaunchedEffect(videoProjectRepository, deviceRepository, collaborationTarget, sessionId, inputAreaModel) {
    loadVideoDataWithDiagnostics(
      VideoDataLoadOperation.VideoConfig,
      currentDataLoadTechnicalReporter.value,
    ) {
      videoProjectRepository.getVideoAgentProfile()
    }.onSuccess { profile ->
      videoAgentProfile.value = profile
    }
    val target = collaborationTarget ?: return@LaunchedEffect
    val repository = deviceRepository ?: return@LaunchedEffect
    // More than one member means collaboration. For example, one member turns the agent mention
    // off; three members with no mention in the draft turn it on; a failed lookup clears
    // collaboration and removes the mention. The mention check uses the value from the composition
    // that started this effect.
    repository.getProjectMembers(target)
      .onSuccess { members ->
        isCollaboration = members.size > 1
        if (!isCollaboration) {
          scope.setVideoAgentMention(inputAreaModel, videoAgentProfile, false)
        } else if (!mentionVideoAgent) {
          scope.setVideoAgentMention(inputAreaModel, videoAgentProfile, true)
        }
      }
      .onFailure {
        isCollaboration = false
        scope.setVideoAgentMention(inputAreaModel, videoAgentProfile, false)
      }
  }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(VideoEditorPageBackground),
  ) {
    Column(
      modifier = Modifier.fillMaxSize(),
    ) {
      // The header appears when there is a project file to load or a project already in memory,
      // and its download action starts the export with all the export state holders.
      if (cvpUri.isNotBlank() || cvpData.value != null) {
        VideoEditorHeader(
          exporting.value,
          onBack,
          {
            onDownloadClick(
              cvpUri,
              resolvedVideoSessionId,
              scope,
              cvpData,
              exporting,
              productTrackingReporter,
              resolvedProjectId,
              actionExecutionContract,
              exportCompleted,
              exportProgress,
              videoProjectRepository,
              editorConversationContext,
              exportJob,
              currentMediaTechnicalReporter,
              fileTransferRepository,
              saveVideoToAlbum,
              onReportError,
              preview,
            )
          },
        )
      }
      // Without project data this shows the loading or error state, falling back to a fixed
      // message when no error text is set; retry is offered only when there is a uri to reload.
      if (cvpData.value == null) {
        VideoEditorLoadingState(
          loading.value,
          errorText.value ?: "未找到视频项目文件",
          loadError.value,
          if (cvpUri.isNotBlank()) {
            {
              scope.loadCvp(
                cvpUri,
                loading,
                errorText,
                loadError,
                cvpData,
                currentDataLoadTechnicalReporter,
                videoProjectRepository,
              )
            }
          } else {
            null
          },
          Modifier.weight(1f),
        )
      } else {
        // Read into a local so the null check holds for the whole block.
        val project = cvpData.value
        if (project != null) {
          Column(
            modifier = Modifier.weight(1f),
          ) {
            Column(
              modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.app(16)),
              verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
            ) {
              // The cover comes from the first shot; with no shots an empty url is passed. The
              // play badge is hidden when the initial preview media is marked visible.
              VideoEditorPreview(
                project.shots.firstOrNull()?.coverUrl.orEmpty(),
                initialPreviewPainter,
                !initialPreviewMediaVisible,
                {
                  previewVideoClick(project, inputAreaModel, scope, preview)
                },
              )
              // Tapping a shot toggles its asset id in the selection list and syncs the input
              // area; opening a shot shows it in the preview overlay.
              VideoEditorShotList(
                project.shots,
                initialPreviewPainter,
                initialPainters,
                !initialPreviewHidden,
                selectedAssetIds,
                { assetId ->
                  toggleShotSelection(selectedAssetIds, inputAreaModel, scope, assetId)
                },
                { shot ->
                  previewShotClick(inputAreaModel, scope, preview, shot)
                },
              )
              // The add button is enabled only while at least one shot is selected.
              VideoEditorAddToChatButton(
                selectedAssetIds.isNotEmpty(),
                {
                  addSelectedShotsToChat(
                    selectedAssetIds,
                    scope,
                    inputAreaModel,
                    productTrackingReporter,
                  )
                },
              )
            }
            VideoEditorInput(inputAreaModel)
          }
        }
      }
    }
    // The overlay sits over the page while exporting. Cancel stops the export job and resets every
    // export holder, so the next export starts from zero progress.
    if (exporting.value) {
      VideoEditorExportOverlay(
        exportProgress.floatValue,
        exportCompleted.value,
        {
          exportJob.value?.cancel()
          exportJob.value = null
          exportCompleted.value = false
          exporting.value = false
          exportProgress.floatValue = 0f
        },
      )
    }
    // The preview is read once into a local, so the overlay and its callbacks all use the same
    // preview state.
    val previewState = preview.value
    if (previewState != null) {
      // Closing clears the preview. The secondary action saves the exported video, and the primary
      // action handles the preview with access to the input area model.
      VideoEditorPreviewOverlay(
        previewState,
        { preview.value = null },
        {
          saveExportedVideo(
            previewState,
            scope,
            savingToAlbum,
            saveVideoToAlbum,
            onReportError,
            resolvedVideoSessionId,
          )
        },
        {
          previewPrimaryAction(
            previewState,
            scope,
            savingToAlbum,
            saveVideoToAlbum,
            onReportError,
            resolvedVideoSessionId,
            productTrackingReporter,
            inputAreaModel,
            preview,
          )
        },
      )
    }
    // The toast host is the last child of the root box, so toasts are drawn above both overlays.
    CozeToastHost()
  }
}

/**
 * A clickable cover card with an optional round play badge in its centre.
 */
@Composable
internal fun VideoEditorPreview(
    coverUrl: String,
    coverPainter: Painter?,
    showControls: Boolean,
    onClick: () -> Unit,
) {
    // Without a supplied painter the cover is loaded from its URL.
    val cover = coverPainter ?: rememberCozeImagePainter(coverUrl, ContentScale.Crop)
    val previewShape = RoundedCornerShape(CozeTokens.Spacing.app(12))
    // The card keeps a 179:171 ratio; for example, a 358dp width gives a height of 342dp.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(179f / 171f)
            .cozeClickable(onClick = onClick),
        shape = previewShape,
        color = CozeTheme.colorScheme.bg1,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg1),
            contentAlignment = Alignment.TopStart,
        ) {
            // When no cover painter is available only the background colour is shown.
            if (cover != null) {
                Image(
                    painter = cover,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            if (showControls) {
                // A 48-unit circle at half black opacity keeps the white icon readable over any
                // cover.
                Surface(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(CozeTokens.Spacing.app(48)),
                    shape = CircleShape,
                    color = Color.Black.copy(alpha = 0.50f),
                ) {
                    VideoPreviewPlayIcon()
                }
            }
        }
    }
}

// The white play glyph centred in the cover's round badge.
@Composable
private fun VideoPreviewPlayIcon() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(CozeIcons.play, contentDescription = null, tint = Color.White, modifier = Modifier.size(CozeTokens.Spacing.app(24)))
    }
}

/**
 * The first argument is always true, and the other two follow the sending flag in opposite ways:
 * sending true gives (true, false, true), and false gives (true, true, false).
 */
internal fun videoEditorInputPresentation(sending: Boolean): VideoEditorInputPresentation {
    return VideoEditorInputPresentation(
        true,
        !sending,
        sending,
    )
}

/**
 * Builds the event properties from the asset library event, adding each optional field only when
 * it is non-null, and reports them as a chat box action.
 */
internal fun VideoProjectEditorScreen_onTrackAssetLibrary(
  reporter: VideoProductTrackingReporter,
  event: AssetLibraryTrackingEvent,
) {
  // For example, an event with only an action and a component yields a two-entry map.
  val properties = buildMap<String, String> {
    put("action", event.action)
    put("component", event.component)
    event.componentTitle?.let { put("component_title", it) }
    event.uploadSource?.let { put("upload_source", it) }
    event.fileType?.let { put("file_type", it) }
    event.assetSource?.let { put("asset_source", it) }
    event.assetType?.let { put("asset_type", it) }
    event.sessionId?.let { put("session_id", it) }
  }
  onTrackInputArea(reporter, "space_chatbox_action", properties)
}

// Reports the click on a buy or upgrade entrance of the usage tips, then hands the action on.
internal fun VideoProjectEditorScreen_handleUsageTipsAction(
  sessionId: String,
  onUsageTipsAction: (UsageTipsAction) -> Unit,
  reporter: VideoProductTrackingReporter,
  action: UsageTipsAction,
) {
  // Only buy and upgrade map to a component and title pair; invite maps to null and is not
  // reported.
  val entrance = when (action) {
    UsageTipsAction.BuyPoints -> "points" to "购买积分"
    UsageTipsAction.Upgrade -> "subscription" to "升级套餐"
    UsageTipsAction.Invite -> null
  }
  // The tracking event is sent before the action is forwarded, and the action is forwarded in
  // every case, invite included.
  if (entrance != null) {
    onTrackInputArea(
      reporter,
      "coze_subscription_action",
      mapOf(
        "action" to "click_entrance",
        "from_entrance" to "dialog_points_exhausted",
        "component" to entrance.first,
        "component_title" to entrance.second,
        "session_id" to sessionId,
        "position" to "edit_video",
      ),
    )
  }
  onUsageTipsAction(action)
}

// Reports one send from the editor's input area with its outcome.
internal fun trackVideoProjectInputAreaSubmit(
  store: VideoChatSession,
  payload: ClawConversationSubmitPayload,
  result: Result<Unit>,
  sessionId: String,
  projectId: String,
  conversationId: String?,
  track: (String, Map<String, String>) -> Unit,
) {
  // The action is send on success and send_fail on failure; the session id from the payload wins
  // over the passed one, and the conversation id is omitted when null.
  val properties = buildMap<String, String> {
    put("action", if (result.isSuccess) "send" else "send_fail")
    put("component", "input_area")
    put("session_id", payload.sessionId ?: sessionId)
    put("project_id", projectId)
    conversationId?.let { put("conversation_id", it) }
    // Counts attachments and files together; for example, two attachments and one file give "3".
    put("attachment_count", (payload.attachments.size + payload.files.size).toString())
  }
  track("space_chatbox_action", properties)
}
