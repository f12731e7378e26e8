package com.elroren.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectStatus
import com.elroren.inputarea.InputAreaModel

interface VideoChatUiCapability {

    @Composable
    fun CollaborationSheet(request: VideoProjectCollaborationSheetRequest)

    @Composable
    fun Content(
        request: VideoChatContentRequest
    )

    /**
     * Not composable itself: it returns a composable lambda that the caller places. Every callback
     * defaults to a no-op.
     */
    fun executionEnvironmentEntry(
        session: VideoChatSession,
        modifier: Modifier = Modifier,
        inputAreaModel: InputAreaModel? = null,
        volumeId: String? = null,
        onShowText: (String) -> Unit = {},
        onShowError: (String) -> Unit = {},
        onCopyText: (String) -> Unit = {}
    ): @Composable () -> Unit

    @Composable
    fun MenuButtonWithUnread(
        icon: ImageVector,
        unreadCount: String?,
        contentDescription: String,
        onClick: () -> Unit,
        modifier: Modifier,
        visualMode: VideoChatUnreadBadgeVisualMode
    )

    @Composable
    fun observeSessionState(session: VideoChatSession): VideoChatSessionState

    @Composable
    fun rememberSession(
        request: VideoChatSessionRequest
    ): VideoChatSession

    @Composable
    fun rememberPlatformActions(
        onShowMessage: (VideoChatAttachmentCandidate) -> Unit,
        onRecognizeError: (String) -> Unit,
        onRecognizeText: suspend () -> String,
        onPickImages: suspend () -> List<String>
    ): VideoChatPlatformActions

    @Composable
    fun rememberAttachmentPreviewImage(localUri: String): Painter?
}

/** Owners always see the collaboration; others only when the project is not a video. */
fun videoProjectCollaborationPresentation(collaboration: ProjectCollaboration?): VideoProjectCollaborationPresentation {
    val isVisible = collaboration != null && (collaboration.isOwner || !collaboration.isVideo)
    // Arguments are positional; the second and fourth share the same owner check. Owner of a video
    // project gives (true, true, false, true); a non-owner of a video project gives all false.
    return VideoProjectCollaborationPresentation(
        isVisible,
        isVisible && collaboration?.isOwner == true,
        isVisible && collaboration?.isVideo == false,
        isVisible && collaboration?.isOwner == true
    )
}

/**
 * Either ban signal blocks changes, and a null collaboration always yields false. Visibility is
 * not consulted here.
 */
fun canMutateVideoProjectCollaboration(
    isProjectBanned: Boolean,
    collaboration: ProjectCollaboration?
): Boolean =
    !isProjectBanned && collaboration != null && collaboration.status != ProjectStatus.Banned
