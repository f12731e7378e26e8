/*
 * Shows a report screen for one project profile, using the chat of one of the project's
 * conversations as evidence. The outer composable shows a spinner while it lists the project's
 * conversations and fetches the video agent profile. It then either dismisses with a message or
 * passes the chosen conversation to the inner composable. The inner composable observes that
 * conversation's messages, loads the first page and the current user, and feeds everything to
 * ChatProjectReportCoordinator. That coordinator can then ask for older pages and open attachments
 * by route. projectProfileReportSessionId supplies the session key the inner composable uses for
 * every chat call.
 */
package com.elroren.launcher

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ConversationId
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ProjectReportType
import com.elroren.domain.report.ReportRepository
import com.elroren.domain.video.VideoProjectConversation
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.feature.chat.ChatProjectReportCoordinator
import com.elroren.feature.chat.rememberChatAttachmentIcons
import com.elroren.feature.chat.rememberChatAttachmentPreviewImage
import com.elroren.feature.chat.rememberChatMarkdownIcons
import com.elroren.feature.chat.rememberChatMessageBubbleIcons
import com.elroren.feature.chat.resolveVideoProjectReportEvidenceConversation
import com.elroren.ui.theme.CozeTheme
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Composable
internal fun CozeProjectProfileReportHost(
    projectId: String,
    videoProjectRepository: VideoProjectRepository,
    chatRepository: ChatRepository,
    reportRepository: ReportRepository,
    authRepository: AuthRepository,
    navigate: (String) -> Unit,
    logWarning: (String) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Stays null until the load picks a conversation; still null once loading ends means there is
    // nothing to report on.
    var conversation by remember(projectId) {
        mutableStateOf<VideoProjectConversation?>(null)
    }
    // Starts true so the first composition shows the spinner rather than falling into the
    // null-conversation branch and dismissing at once.
    var loadingConversation by remember(projectId) {
        mutableStateOf(true)
    }
    // Default name kept when the profile request fails or returns a blank name.
    var agentName by remember(projectId) {
        mutableStateOf("扣子视频")
    }
    var agentAvatarUrl by remember(projectId) {
        mutableStateOf("")
    }
    // Restarts when the project or repository changes; the two requests run one after the other
    // inside the effect.
    LaunchedEffect(projectId, videoProjectRepository) {
        loadingConversation = true
        videoProjectRepository.listProjectConversations(projectId = projectId)
            .onSuccess { conversations ->
                conversation = resolveVideoProjectReportEvidenceConversation(conversations)
            }
            .onFailure { error ->
                onShowError(error.message ?: "项目聊天加载失败")
                // Execution still continues to the profile request and the flag reset below.
                onDismiss()
            }
        // A failure here is ignored, so the default name and empty avatar URL stay in place.
        videoProjectRepository.getVideoAgentProfile()
            .onSuccess { profile ->
                agentName = profile.name.ifBlank { "扣子视频" }
                agentAvatarUrl = profile.avatarUrl
            }
        // Cleared only after both requests finish, so the spinner covers both.
        loadingConversation = false
    }
    if (loadingConversation) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(color = CozeTheme.colorScheme.brand5)
        }
        // Returning early skips the rest of the composition until loading ends.
        return
    }
    // Copied into a local val because a delegated var cannot be smart-cast to non-null.
    val currentConversation = conversation
    if (currentConversation == null) {
        // Keyed on projectId so the message and dismissal run once per project, not on every
        // recomposition.
        LaunchedEffect(projectId) {
            onShowText("暂无可用于举报的项目聊天")
            onDismiss()
        }
        return
    }
    CozeProjectProfileConversationReportHost(
        projectId = projectId,
        conversation = currentConversation,
        chatRepository = chatRepository,
        reportRepository = reportRepository,
        authRepository = authRepository,
        agentName = agentName,
        agentAvatarUrl = agentAvatarUrl,
        navigate = navigate,
        logWarning = logWarning,
        onShowText = onShowText,
        onShowError = onShowError,
        onDismiss = onDismiss,
    )
}

@Composable
private fun CozeProjectProfileConversationReportHost(
    projectId: String,
    conversation: VideoProjectConversation,
    chatRepository: ChatRepository,
    reportRepository: ReportRepository,
    authRepository: AuthRepository,
    agentName: String,
    agentAvatarUrl: String,
    navigate: (String) -> Unit,
    logWarning: (String) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // For example, a conversation session id of "  " with project id " p1 " gives "p1".
    val projectSessionId = projectProfileReportSessionId(projectId, conversation)
    // Remembered by value so the keys of the flow and effects below stay stable across
    // recompositions.
    val sessionId = remember(projectSessionId) {
        SessionId(projectSessionId)
    }
    val conversationId = remember(conversation.id) {
        ConversationId(conversation.id)
    }
    // Remembered so recomposition does not build a new flow and restart collection.
    val messagesFlow = remember(chatRepository, sessionId, conversationId) {
        chatRepository.observeMessages(
            sessionId = sessionId.value,
            conversationId = conversationId.value,
        )
    }
    // Empty until the first emission; collection pauses while the lifecycle is below STARTED.
    val messages by messagesFlow.collectAsStateWithLifecycle(initialValue = emptyList())
    val scope = rememberCoroutineScope()
    // Reset to zero when the session or conversation changes, then refilled by onSizeChanged
    // below.
    var agentSize by remember(sessionId, conversationId) {
        mutableStateOf(IntSize.Zero)
    }
    // False until loadInitial reports older messages, so paging cannot start before the first
    // page.
    var canLoadPrevious by remember(sessionId, conversationId) {
        mutableStateOf(false)
    }
    var loadingPrevious by remember(sessionId, conversationId) {
        mutableStateOf(false)
    }
    // Uses the cached user at once; the effect below fetches one only when this is null.
    var currentUser by remember(authRepository) {
        mutableStateOf(authRepository.cachedUserInfo)
    }
    LaunchedEffect(chatRepository, authRepository, sessionId, conversationId) {
        // If the fetch fails the user stays null, and the coordinator then gets empty id, name and
        // avatar strings.
        if (currentUser == null) {
            currentUser = authRepository.getUserInfo().getOrNull()
        }
        try {
            // The returned flag tells whether older pages remain.
            canLoadPrevious = chatRepository.loadInitial(
                sessionId = sessionId.value,
                conversationId = conversationId.value,
            )
        } catch (error: CancellationException) {
            // Rethrown so leaving the composition cancels quietly instead of showing an error.
            throw error
        } catch (error: Throwable) {
            onShowError(error.message ?: "项目聊天加载失败")
        }
    }
    // The measured size of this box is passed to the coordinator as its viewport size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { agentSize = it },
    ) {
        ChatProjectReportCoordinator(
            target = ProjectReportTarget(ProjectReportType.Space, projectId),
            reportRepository = reportRepository,
            messages = messages,
            initialMessageIds = emptyList(),
            assistantName = agentName,
            assistantAvatarUrl = agentAvatarUrl,
            attachmentIcons = rememberChatAttachmentIcons(),
            markdownIcons = rememberChatMarkdownIcons(),
            bubbleIcons = rememberChatMessageBubbleIcons(),
            currentUserId = currentUser?.userId.orEmpty(),
            currentUserName = currentUser?.let { user ->
                if (user.name.isBlank()) user.userName else user.name
            }.orEmpty(),
            currentUserAvatarUrl = currentUser?.avatarUrl.orEmpty(),
            viewportSize = agentSize,
            // Until the preview has loaded, a transparent painter holds its place.
            loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) ?: ColorPainter(Color.Transparent) },
            loadVideoProjectFileMetadata = null,
            onLoadPrevious = {
                if (!loadingPrevious && canLoadPrevious) {
                    // Set before launching so repeated calls made before the coroutine runs are
                    // ignored.
                    loadingPrevious = true
                    // Uses the composition's scope, so leaving the screen cancels an in-flight
                    // page load.
                    scope.launch {
                        try {
                            // Each page load replaces the flag, which ends paging once the
                            // repository reports no more history.
                            canLoadPrevious = chatRepository.loadPrevious(
                                sessionId = sessionId.value,
                                conversationId = conversationId.value,
                            )
                        } catch (error: CancellationException) {
                            // Cancellation is rethrown here for the same reason as in the initial
                            // load.
                            throw error
                        } catch (error: Throwable) {
                            onShowError(error.message ?: "历史消息加载失败")
                        } finally {
                            // Cleared in finally so that after an error or cancellation the next
                            // scroll can retry.
                            loadingPrevious = false
                        }
                    }
                }
            },
            isLoadingPrevious = loadingPrevious,
            canLoadPrevious = canLoadPrevious,
            onOpenAttachment = { attachment ->
                val resolvedRoute = cozeVideoChatAttachmentRoute(
                    attachment = attachment,
                    projectId = projectId,
                    conversationId = conversation.id,
                    workspaceId = "",
                    ratingSessionId = "",
                    ratingClawId = null,
                    ratingPrePage = "",
                    ratingPreComponent = "",
                )
                if (resolvedRoute != null) {
                    // Navigation happens only when the attachment resolves to a route.
                    navigate(
                        resolvedRoute,
                    )
                } else {
                    // A null route only logs a warning and leaves the screen unchanged.
                    logWarning("Project profile report attachment missing open address")
                }
            },
            onReferenceAttachment = {},
            onShowText = onShowText,
            onShowError = onShowError,
            onDismiss = onDismiss,
        )
    }
}

// Falls back to the project id when the conversation carries no session id.
fun projectProfileReportSessionId(
    projectId: String,
    conversation: VideoProjectConversation,
): String = conversation.sessionId
    .trim()
    .ifBlank { projectId.trim() }
