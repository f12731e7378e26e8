package com.elroren.launcher

import androidx.compose.runtime.Composable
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
 * Wraps the chat collaboration state so the video feature sees only its own controller type;
 * chatState() unwraps it again.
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
 * Settled has no video counterpart, so it maps to null and callers must skip it.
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
 * The when is exhaustive, so a new source fails to compile until it is mapped here and in
 * toChatSource.
 */
private fun ChatInitialLoadSource.toVideoSource(): VideoSessionRefreshSource =
    when (this) {
        ChatInitialLoadSource.Initial -> VideoSessionRefreshSource.Initial
        ChatInitialLoadSource.ManualRetry -> VideoSessionRefreshSource.ManualRetry
        ChatInitialLoadSource.AppRecovery -> VideoSessionRefreshSource.AppRecovery
    }

internal fun VideoSessionRefreshSource.toChatSource(): ChatInitialLoadSource =
    when (this) {
        VideoSessionRefreshSource.Initial -> ChatInitialLoadSource.Initial
        VideoSessionRefreshSource.ManualRetry -> ChatInitialLoadSource.ManualRetry
        VideoSessionRefreshSource.AppRecovery -> ChatInitialLoadSource.AppRecovery
    }

/**
 * Only sessions built by this capability hold a view model; any other VideoChatSession throws
 * IllegalStateException rather than being ignored.
 */
internal fun VideoChatSession.viewModel() = (this as? ProductionVideoChatSession)?.viewModel
    ?: error("Video chat session must be created by the production capability")

/**
 * A controller from any other source throws IllegalStateException, since only the production one
 * holds chat state.
 */
private fun VideoProjectCollaborationController.chatState() =
    (this as? ProductionVideoProjectCollaborationController)?.state
        ?: error("Video collaboration controller must be created by the production capability")

/**
 * Arguments are positional and must follow the VideoChatSessionState constructor order exactly;
 * neighbouring Boolean flags would swap without a compile error.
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
 * Positional like the state mapping; all five fields pass through unchanged.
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
 * Only kind is converted; the other fields keep their values and must stay in constructor order.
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

private fun ChatAttachmentKind.toVideoKind(): VideoChatAttachmentKind = when (this) {
    ChatAttachmentKind.Image -> VideoChatAttachmentKind.Image
    ChatAttachmentKind.Audio -> VideoChatAttachmentKind.Audio
    ChatAttachmentKind.Video -> VideoChatAttachmentKind.Video
    ChatAttachmentKind.Web -> VideoChatAttachmentKind.Web
    ChatAttachmentKind.File -> VideoChatAttachmentKind.File
}

internal fun VideoChatVideoProjectFileMetadata.toChatMetadata(): ChatVideoProjectFileMetadata = ChatVideoProjectFileMetadata(
    durationLabel,
    coverUrl
)

private fun VideoChatUnreadBadgeVisualMode.toChatUnreadBadgeVisualMode(): ChatUnreadBadgeVisualMode =
    when (this) {
        VideoChatUnreadBadgeVisualMode.Count -> ChatUnreadBadgeVisualMode.Count
        VideoChatUnreadBadgeVisualMode.Dot -> ChatUnreadBadgeVisualMode.Dot
    }

/**
 * Failed carries its error and source across; Success and Cancelled map to the matching plain
 * results.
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
