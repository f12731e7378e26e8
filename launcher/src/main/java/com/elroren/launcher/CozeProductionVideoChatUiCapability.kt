/*
 * Provides the video pages' chat by handing each piece to the chat feature and converting between
 * the two features' types. rememberSession builds a ChatViewModel inside a
 * ProductionVideoChatSession, and observeSessionState gets that view model back through
 * viewModel(), which throws for a session made anywhere else. Collaboration controllers work the
 * same way through chatState(). State flows from the view model's ChatUiState through toVideoState
 * to the video pages. Attachment and sender clicks flow out as video requests built by the
 * one-to-one converters at the bottom. So a session or controller must be created here before any
 * other member is given it.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.domain.device.ConversationExecutionTarget
import com.elroren.feature.chat.ChatAttachmentCandidate
import com.elroren.feature.chat.ChatExecutionEnvironmentSources
import com.elroren.feature.chat.ChatInitialLoadTechnicalReporter
import com.elroren.feature.chat.ChatReadTechnicalReporter
import com.elroren.feature.chat.ChatSnapshotMessageList
import com.elroren.feature.chat.ChatViewModel
import com.elroren.feature.chat.MessageContent
import com.elroren.feature.chat.ProjectCollaborationSheet
import com.elroren.feature.chat.rememberChatAttachmentIcons
import com.elroren.feature.chat.rememberChatAttachmentPreviewImage
import com.elroren.feature.chat.rememberChatHeaderIcons
import com.elroren.feature.chat.rememberChatMarkdownIcons
import com.elroren.feature.chat.rememberChatPlatformActions
import com.elroren.feature.video.VideoChatAttachmentCandidate
import com.elroren.feature.video.VideoChatContentRequest
import com.elroren.feature.video.VideoChatPlatformActions
import com.elroren.feature.video.VideoChatSessionRequest
import com.elroren.feature.video.VideoChatUiCapability
import com.elroren.feature.video.VideoProjectCollaborationSheetRequest
import com.elroren.feature.video.VideoSessionReadTechnicalFailure
import com.elroren.inputarea.InputAreaContainer
import com.elroren.inputarea.InputAreaModel
import com.elroren.ui.theme.CozeTheme
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.feature.chat.ChatAttachmentKind
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.chat.ChatInitialLoadSource
import com.elroren.feature.chat.ChatInitialLoadTechnicalEvent
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatSystemShareResult
import com.elroren.feature.chat.ChatUiState
import com.elroren.feature.chat.ChatUnreadBadgeVisualMode
import com.elroren.feature.chat.ChatVideoProjectFileMetadata
import com.elroren.feature.chat.rememberProjectCollaborationState
import com.elroren.feature.video.VideoChatAttachmentKind
import com.elroren.feature.video.VideoChatAttachmentRoute
import com.elroren.feature.video.VideoChatSenderNavigationRequest
import com.elroren.feature.video.VideoChatSession
import com.elroren.feature.video.VideoChatSessionState
import com.elroren.feature.video.VideoChatSystemShareResult
import com.elroren.feature.video.VideoChatUnreadBadgeVisualMode
import com.elroren.feature.video.VideoChatVideoProjectFileMetadata
import com.elroren.feature.video.VideoProjectCollaborationController
import com.elroren.feature.video.VideoSessionInitializationTechnicalEvent
import com.elroren.feature.video.VideoSessionRefreshSource

/**
 * Wraps the chat feature's remembered collaboration state in a
 * ProductionVideoProjectCollaborationController. CollaborationSheet reads that state back through
 * chatState(), so a controller given to it must come from this function or the sheet throws.
 */
@Composable
fun rememberProductionVideoProjectCollaborationController(
    target: ProjectCollaborationTarget?,
    repository: DeviceRepository,
    isVideoAgent: Boolean,
    onShowError: (String) -> Unit,
    onInviteSuccess: () -> Unit
): VideoProjectCollaborationController = ProductionVideoProjectCollaborationController(
    rememberProjectCollaborationState(
        target,
        repository,
        isVideoAgent,
        onShowError,
        onInviteSuccess
    )
)

/**
 * The video pages' chat, drawn by the chat feature: a session is a chat view model, its state the
 * view model's state, and its messages, input area, execution environment entry, collaboration
 * sheet, platform actions and attachment previews are the chat feature's.
 */
object CozeProductionVideoChatUiCapability : VideoChatUiCapability {
    @Composable
    override fun CollaborationSheet(request: VideoProjectCollaborationSheetRequest) {
        // chatState() throws an IllegalStateException here when the controller was built anywhere
        // but rememberProductionVideoProjectCollaborationController.
        val state = request.controller.chatState()
        // Nothing is drawn until the project's collaboration has loaded.
        val collaboration = state.collaboration ?: return
        // Invite sharing and link sharing both follow the single mutationsEnabled flag, and
        // opening agents only dismisses the sheet. The chat's share-dialog-shown event reaches the
        // video page as a share entry click, while the member actions call straight into the chat
        // state.
        ProjectCollaborationSheet(
            icons = rememberChatHeaderIcons(),
            loading = state.candidatesLoading,
            collaboration = collaboration,
            projectName = request.projectName,
            inviteCandidates = state.inviteCandidates,
            searchKeyword = state.searchKeyword,
            canShareInvite = state.mutationsEnabled,
            link = state.inviteLink,
            canShareLink = state.mutationsEnabled,
            onDismiss = request.onDismiss,
            onOpenAgents = request.onDismiss,
            onBannedProjectAction = request.onShowText,
            onSearch = state::search,
            onInviteMember = state::invite,
            onCancelInvite = state::cancelInvite,
            onRemoveMember = state::remove,
            onLoadInviteLink = state::loadInviteLink,
            onShareEntryShown = request.onShareEntryShown,
            onShareDialogShown = request.onShareEntryClick,
            onCopyText = request.onCopyText,
            onShareText = request.onShareText,
        )
    }

    // Lays out a top bar, a message area that takes the remaining height and the input area below
    // it, all over the request's content background.
    @Composable
    override fun Content(request: VideoChatContentRequest) {
        // Holding the latest callback lets the effect below call it without restarting when the
        // caller passes a new lambda.
        val currentOnTargetMessageConsumed by rememberUpdatedState(request.onTargetMessageConsumed)
        // The chat list has no scroll target of its own here, so a target message counts as
        // consumed once the messages are on screen.
        LaunchedEffect(request.targetMessageId, request.state.messages.isNotEmpty()) {
            // The effect is keyed on whether messages exist rather than on the list, so it reruns
            // only when the target changes or the list turns from empty to filled. For example, a
            // target set while 0 messages are loaded is consumed once the first message arrives,
            // and later messages do not fire it again.
            if (request.targetMessageId != null && request.state.messages.isNotEmpty()) {
                currentOnTargetMessageConsumed()
            }
        }
        // Read during composition so that the link lambdas below can open URIs later, outside
        // composition.
        val uriHandler = LocalUriHandler.current
        // Both icon sets are obtained once per composition of Content and passed to every rendered
        // message.
        val attachmentIcons = rememberChatAttachmentIcons()
        val markdownIcons = rememberChatMarkdownIcons()
        Column(modifier = request.modifier.fillMaxSize().background(request.contentBackground)) {
            request.topBarContent()
            // weight(1f) gives the message area all the height left after the top bar and the
            // input area are measured.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The empty-state content appears only when no message is loaded and no load is
                // running. While the first load runs with 0 messages, the list is drawn instead.
                if (request.state.messages.isEmpty() && !request.state.isLoading) {
                    request.emptyStateContent()
                } else {
                    // Attachment routes from both the list and each message go through
                    // toVideoRoute before reaching the video callback, and markdown links open
                    // with the platform URI handler.
                    ChatSnapshotMessageList(
                        messages = request.state.messages,
                        onOpenAttachment = { route -> request.onOpenAttachment(route.toVideoRoute()) },
                        onOpenMarkdownLink = uriHandler::openUri,
                        renderShell = { message, isFirstInGroup, content ->
                            Column {
                                // An agent's name opens its profile, as the chat's avatar does.
                                val sender = message.senderInfo
                                // The name is drawn only on the first message of a group, for
                                // assistant messages whose sender is an agent with a non-blank id.
                                // When the message carries no sender name, the video agent's name
                                // is shown instead.
                                if (isFirstInGroup && message.sender == MessageSender.Assistant &&
                                    sender != null && sender.type == ChatMentionType.Agent && sender.id.isNotBlank()
                                ) {
                                    Text(
                                        text = message.senderName ?: request.videoAgentName,
                                        color = CozeTheme.colorScheme.text3,
                                        modifier = Modifier.padding(bottom = 4.dp).clickable {
                                            // Both projectId and sessionId take the message's
                                            // session id value, and fromSource uses the
                                            // chat_avatar tag, as an avatar tap does.
                                            request.onSenderClick(
                                                ChatSenderNavigationRequest(
                                                    senderType = ChatMentionType.Agent,
                                                    senderId = sender.id,
                                                    fromSource = "chat_avatar",
                                                    projectId = message.sessionId.value,
                                                    sessionId = message.sessionId.value,
                                                ).toVideoRequest()
                                            )
                                        },
                                    )
                                }
                                // The message body is drawn for every message, below the name when
                                // one is shown.
                                content()
                            }
                        },
                        renderMessage = { message, _ ->
                            MessageContent(
                                content = message.content,
                                textColor = CozeTheme.colorScheme.text1,
                                onOpenAttachment = { route -> request.onOpenAttachment(route.toVideoRoute()) },
                                onOpenMarkdownLink = uriHandler::openUri,
                                onReferenceAttachment = {},
                                attachmentIcons = attachmentIcons,
                                markdownIcons = markdownIcons,
                                loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) },
                                rawContent = message.rawContent,
                                messageType = message.messageType,
                                messageId = message.id,
                                isStreaming = message.isStreaming,
                                isVideoProjectConversation = true,
                                atMembers = message.atMembers,
                                attachments = message.attachments,
                                isUserMessage = message.sender == MessageSender.User,
                                onCopySelectedText = request.onCopyText,
                                loadVideoProjectFileMetadata = { attachment ->
                                    request.loadVideoProjectFileMetadata(attachment).toChatMetadata()
                                },
                            )
                        },
                    )
                }
            }
            // The factory hands back the request's model and the key is that same model, so
            // passing a different model rebuilds the container. Input is disabled while the
            // project is banned.
            InputAreaContainer(
                modelFactory = { request.inputAreaModel },
                modifier = Modifier.fillMaxWidth().heightIn(min = request.inputRootMinHeight),
                keyboardBackgroundColor = request.inputContainerColor,
                bottomContentGap = request.inputExpandedBottomPadding,
                key = request.inputAreaModel,
                enabled = !request.state.isProjectBanned,
            )
        }
    }

    // Returns the entry as a composable lambda instead of drawing it. Each time the lambda
    // composes, it constructs an ExecutionEnvironmentEntry from the captured session, volume id
    // and callbacks and draws its Content.
    override fun executionEnvironmentEntry(
        session: VideoChatSession,
        modifier: Modifier,
        inputAreaModel: InputAreaModel?,
        volumeId: String?,
        onShowText: (String) -> Unit,
        onShowError: (String) -> Unit,
        onCopyText: (String) -> Unit,
    ): @Composable () -> Unit = {
        ExecutionEnvironmentEntry(session, modifier, inputAreaModel, volumeId, onShowText, onShowError, onCopyText).Content()
    }

    @Composable
    override fun MenuButtonWithUnread(
        icon: ImageVector,
        unreadCount: String?,
        contentDescription: String,
        onClick: () -> Unit,
        modifier: Modifier,
        visualMode: VideoChatUnreadBadgeVisualMode,
    ) {
        // The Box lets the badge align to the top-end corner over the icon button.
        Box(modifier = modifier) {
            IconButton(onClick = onClick) {
                Icon(imageVector = icon, contentDescription = contentDescription, tint = CozeTheme.colorScheme.text1)
            }
            // No count, no badge; the dot mode shows a plain dot instead of the count.
            if (!unreadCount.isNullOrBlank()) {
                // Both badge modes share the red circle background, which is applied before the
                // padding so the circle covers it. The count gets 4dp on its left and right, and
                // the empty dot box gets 4dp on every side, which makes an 8dp dot.
                val badgeModifier = Modifier.align(Alignment.TopEnd)
                    .background(CozeTheme.colorScheme.red3, CircleShape)
                when (visualMode.toChatUnreadBadgeVisualMode()) {
                    ChatUnreadBadgeVisualMode.Count -> Text(
                        text = unreadCount,
                        color = CozeTheme.colorScheme.bg1,
                        modifier = badgeModifier.padding(horizontal = 4.dp),
                    )
                    ChatUnreadBadgeVisualMode.Dot -> Box(modifier = badgeModifier.padding(4.dp))
                }
            }
        }
    }

    @Composable
    override fun observeSessionState(session: VideoChatSession): VideoChatSessionState {
        // viewModel() throws for a session not made by rememberSession. The state is collected
        // only while the lifecycle is at least started, and each new ChatUiState is converted in
        // full by toVideoState.
        val state by session.viewModel().uiState.collectAsStateWithLifecycle()
        return state.toVideoState()
    }

    @Composable
    override fun rememberSession(request: VideoChatSessionRequest): VideoChatSession {
        // The view model is remembered under only the session id, conversation id, repository and
        // environment repository. A change to any other request field, such as a callback or the
        // initial target message, keeps the first view model with the values it was built with.
        val environmentRepository = request.conversationExecutionEnvironmentRepository
        // The callers close the session when it is replaced or leaves composition.
        return remember(request.sessionId, request.conversationId, request.repository, environmentRepository) {
            // With no environment repository, the view model gets default
            // ChatExecutionEnvironmentSources; otherwise the repository is adapted by
            // toChatExecutionEnvironmentSources.
            ProductionVideoChatSession(
                ChatViewModel(
                    sessionId = request.sessionId,
                    attachmentProjectId = request.attachmentProjectId,
                    repository = request.repository,
                    conversationId = request.conversationId,
                    initialTargetMessageId = request.initialTargetMessageId,
                    initialTargetMessageTimeMillis = request.initialTargetMessageTimeMillis,
                    onSendSuccess = request.onSendSuccess,
                    isNetworkConnected = request.isNetworkConnected,
                    executionEnvironmentSources = environmentRepository?.toChatExecutionEnvironmentSources()
                        ?: ChatExecutionEnvironmentSources(),
                    onSendPreflightError = request.onSendPreflightError,
                    onMarkReadSuccess = request.onMarkReadSuccess,
                    onShareSelectionShown = request.onShareSelectionShown,
                    onShareSelectionCancelled = request.onShareSelectionCancelled,
                    onShareSelectionFinished = request.onShareSelectionFinished,
                    readTechnicalReporter = ChatReadTechnicalReporter { failure ->
                        request.readTechnicalReporter.report(
                            VideoSessionReadTechnicalFailure(failure.message, failure.api, failure.scene, failure.error)
                        )
                    },
                    // Settled has no video event and is not reported.
                    initialLoadTechnicalReporter = ChatInitialLoadTechnicalReporter { event ->
                        event.toVideoEvent()?.let(request.initializationTechnicalReporter::report)
                    },
                    shareQuery = request.shareQuery,
                    autoRefresh = request.autoRefresh,
                    actionExecution = request.actionExecution,
                )
            )
        }
    }

    @Composable
    override fun rememberPlatformActions(
        onShowMessage: (VideoChatAttachmentCandidate) -> Unit,
        onRecognizeError: (String) -> Unit,
        onRecognizeText: suspend () -> String,
        onPickImages: suspend () -> List<String>,
    ): VideoChatPlatformActions {
        // Attachments from the chat actions are converted to video candidates before reaching
        // onShowMessage, and the recognizer and image picker suspend calls are passed through
        // unchanged.
        val actions = rememberChatPlatformActions(
            onAttachment = { candidate -> onShowMessage(candidate.toVideoCandidate()) },
            onShowError = onRecognizeError,
            loadText = onRecognizeText,
            loadList = onPickImages,
        )
        // The chat's voice factory may give no plugin, which the video actions cannot carry, so
        // video chat gets none from here.
        return remember(actions) {
            // Rebuilt only when the chat actions object changes, with each of the twelve fields
            // passed across one for one.
            VideoChatPlatformActions(
                imeBottomPx = actions.imeBottomPx,
                imeAnimationTargetBottomPx = actions.imeAnimationTargetBottomPx,
                synchronizeInputAvoidance = actions.synchronizeInputAvoidance,
                requestImages = actions.requestImages,
                requestFiles = actions.requestFiles,
                requestImageAttachment = actions.requestImageAttachment,
                requestAttachment = actions.requestAttachment,
                copyText = actions.copyText,
                shareText = actions.shareText,
                albumDataSource = actions.albumDataSource,
                useSystemPhotoPicker = actions.useSystemPhotoPicker,
                filePickerDataSource = actions.filePickerDataSource,
            )
        }
    }

    // Delegates to the chat feature's preview loader for the local URI, and the result may be
    // null.
    @Composable
    override fun rememberAttachmentPreviewImage(localUri: String): Painter? =
        rememberChatAttachmentPreviewImage(localUri)
}

/**
 * Arguments are passed by position, so they must stay in the order of
 * VideoChatAttachmentCandidate's constructor parameters. The same holds for the other positional
 * converters below.
 */
private fun ChatAttachmentCandidate.toVideoCandidate(): VideoChatAttachmentCandidate =
    VideoChatAttachmentCandidate(fileName, mimeType, content, width, height)

/**
 * A session without a stored environment runs in the cloud, as the chat's own default does.
 */
internal fun ConversationExecutionEnvironmentRepository.toChatExecutionEnvironmentSources() =
    ChatExecutionEnvironmentSources(
        loadEnvironment = { id ->
            ExecutionEnvironmentSource(this).invoke(id).map { environment ->
                environment ?: ConversationExecutionEnvironment(target = ConversationExecutionTarget.Cloud)
            }
        },
        loadDevices = OnlineDevicesSource(this),
        loadBridgeDevices = ListBridgeOnlineDevices(this)::invoke,
        updateEnvironment = UpdateEnvironment(this)::invoke,
        getDeviceFullAccess = GetDeviceFullAccess(this)::invoke,
        updateDeviceFullAccess = UpdateDeviceFullAccess(this)::invoke,
        checkDriveVolumeSyncRequired = CheckDriveVolumeSyncRequired(this)::invoke,
        enableDriveVolumeSync = EnableDriveVolumeSync(this)::invoke,
    )

/**
 * Converts the chat's initial load event for the video reporter. Refresh and SessionUnavailable
 * keep their flags and convert their source, SessionUnavailable also keeps its error, and Settled
 * gives null.
 */
fun ChatInitialLoadTechnicalEvent.toVideoEvent(): VideoSessionInitializationTechnicalEvent? =
    when (this) {
        is ChatInitialLoadTechnicalEvent.Refresh -> VideoSessionInitializationTechnicalEvent.Refresh(
            source = source.toVideoSource(),
            hasTargetMessage = hasTargetMessage,
            hasConversationContext = hasConversationContext
        )
        is ChatInitialLoadTechnicalEvent.SessionUnavailable -> VideoSessionInitializationTechnicalEvent.SessionUnavailable(
            source = source.toVideoSource(),
            hasTargetMessage = hasTargetMessage,
            hasConversationContext = hasConversationContext,
            error = error
        )
        is ChatInitialLoadTechnicalEvent.Settled -> null
    }

/**
 * Maps each of the three chat load sources to the video source of the same name, and toChatSource
 * below is its exact inverse.
 */
private fun ChatInitialLoadSource.toVideoSource(): VideoSessionRefreshSource =
    when (this) {
        ChatInitialLoadSource.Initial -> VideoSessionRefreshSource.Initial
        ChatInitialLoadSource.ManualRetry -> VideoSessionRefreshSource.ManualRetry
        ChatInitialLoadSource.AppRecovery -> VideoSessionRefreshSource.AppRecovery
    }

/**
 * Inverse of toVideoSource. The when has one branch per video source, so adding a source fails to
 * compile until it is mapped here.
 */
internal fun VideoSessionRefreshSource.toChatSource(): ChatInitialLoadSource =
    when (this) {
        VideoSessionRefreshSource.Initial -> ChatInitialLoadSource.Initial
        VideoSessionRefreshSource.ManualRetry -> ChatInitialLoadSource.ManualRetry
        VideoSessionRefreshSource.AppRecovery -> ChatInitialLoadSource.AppRecovery
    }

/**
 * Unwraps the view model from a session built by rememberSession. Any other VideoChatSession
 * implementation makes error() throw an IllegalStateException.
 */
internal fun VideoChatSession.viewModel() = (this as? ProductionVideoChatSession)?.viewModel
    ?: error("Video chat session must be created by the production capability")

/**
 * Same unwrapping for collaboration controllers, used by CollaborationSheet.
 */
private fun VideoProjectCollaborationController.chatState() =
    (this as? ProductionVideoProjectCollaborationController)?.state
        ?: error("Video collaboration controller must be created by the production capability")

/**
 * Builds the video state from twelve chat state fields by position. Conversation, messages and
 * runtime state pass through unconverted, so both features use the same types for them.
 */
fun ChatUiState.toVideoState(): VideoChatSessionState = VideoChatSessionState(
    title,
    isLoading,
    isBusy,
    isProjectBanned,
    isSharingMode,
    isProjectSelectionMode,
    isReportSelectionMode,
    conversation,
    messages,
    runtimeState,
    errorMessage,
    agentSkillOptions
)

/**
 * Carries the five navigation fields over by position, with the sender type unconverted.
 */
private fun ChatSenderNavigationRequest.toVideoRequest(): VideoChatSenderNavigationRequest =
    VideoChatSenderNavigationRequest(
        senderType,
        senderId,
        fromSource,
        projectId,
        sessionId
    )

/**
 * Of the ten route fields only kind is converted, and the rest, including the image list and
 * index, pass through by position.
 */
private fun ChatAttachmentRoute.toVideoRoute(): VideoChatAttachmentRoute = VideoChatAttachmentRoute(
    name,
    uri,
    url,
    kind.toVideoKind(),
    previewUrl,
    isReference,
    sourceMessageId,
    index,
    imageList,
    isAiGenerated
)

/**
 * One-to-one kind mapping, and the exhaustive when fails to compile if the chat adds a kind.
 */
private fun ChatAttachmentKind.toVideoKind(): VideoChatAttachmentKind = when (this) {
    ChatAttachmentKind.Image -> VideoChatAttachmentKind.Image
    ChatAttachmentKind.Audio -> VideoChatAttachmentKind.Audio
    ChatAttachmentKind.Video -> VideoChatAttachmentKind.Video
    ChatAttachmentKind.Web -> VideoChatAttachmentKind.Web
    ChatAttachmentKind.File -> VideoChatAttachmentKind.File
}

/**
 * Turns the video page's file metadata, its duration label and cover URL, into the chat type that
 * MessageContent asks for.
 */
internal fun VideoChatVideoProjectFileMetadata.toChatMetadata(): ChatVideoProjectFileMetadata = ChatVideoProjectFileMetadata(
    durationLabel,
    coverUrl
)

/**
 * Maps the video badge mode to the chat mode that MenuButtonWithUnread branches on.
 */
private fun VideoChatUnreadBadgeVisualMode.toChatUnreadBadgeVisualMode(): ChatUnreadBadgeVisualMode =
    when (this) {
        VideoChatUnreadBadgeVisualMode.Count -> ChatUnreadBadgeVisualMode.Count
        VideoChatUnreadBadgeVisualMode.Dot -> ChatUnreadBadgeVisualMode.Dot
    }

/**
 * Success and Cancelled map to the matching chat results, and Failed keeps its error and source.
 */
internal fun VideoChatSystemShareResult.toChatResult(): ChatSystemShareResult =
    when (this) {
        VideoChatSystemShareResult.Success -> ChatSystemShareResult.Success
        VideoChatSystemShareResult.Cancelled -> ChatSystemShareResult.Cancelled
        is VideoChatSystemShareResult.Failed -> ChatSystemShareResult.Failed(
            error,
            source
        )
    }
