/*
 * Renders a project report screen for an agent profile inside a full-size box. It first resolves
 * which session id to report; if that is blank it shows a message, dismisses and renders nothing.
 * Otherwise it observes the session's messages, loads the current user and the first page, and
 * passes everything to the report coordinator. Paging state (canLoadPrevious, loadingPrevious) is
 * held as remembered Compose state, and the coordinator's load-previous callback reads and updates
 * it through lambdas in the companion helper. Opening an attachment navigates to an image route,
 * then a file route, and otherwise logs a warning.
 */
package com.elroren.launcher

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ProjectReportType
import com.elroren.domain.report.ReportRepository
import com.elroren.feature.agent.AgentProfileReportRequest
import com.elroren.feature.agent.AgentProfileReportUiCapability
import com.elroren.feature.chat.ChatProjectReportCoordinator
import com.elroren.feature.chat.rememberChatAttachmentIcons
import com.elroren.feature.chat.rememberChatAttachmentPreviewImage
import com.elroren.feature.chat.rememberChatMarkdownIcons
import com.elroren.feature.chat.rememberChatMessageBubbleIcons
import com.elroren.feature.settings.ClawImageActionPolicy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A non-blank project id takes priority: ("p1", "s1") gives "p1", while ("  ", "s1") gives "s1".
 * The result is blank only when both inputs are blank.
 */
internal fun agentProfileReportSessionId(
    projectId: String,
    sessionId: String,
): String = projectId.takeIf { it.isNotBlank() } ?: sessionId

class CozeAgentProfileReportUiCapability(
    private val chatRepository: ChatRepository,
    private val reportRepository: ReportRepository,
    private val authRepository: AuthRepository,
    private val navigate: (String) -> Unit,
    private val logWarning: (String) -> Unit,
) : AgentProfileReportUiCapability {
    @Composable
    override fun Report(request: AgentProfileReportRequest) {
        val reportSessionId = agentProfileReportSessionId(
            request.projectId,
            request.sessionId,
        )
        // Without a project session there is nothing to report, so tell the user and close.
        if (reportSessionId.isBlank()) {
            // Keyed on the request, so the message and dismissal run once for each request rather
            // than on every recomposition; the return then skips the rest of the screen.
            LaunchedEffect(request) {
                request.onShowText("当前入口缺少项目上下文，无法发起项目举报")
                request.onDismiss()
            }
            return
        }

        val sessionId = remember(reportSessionId) { SessionId(reportSessionId) }
        // These states are keyed on sessionId, so switching session resets viewport size and
        // paging flags to their starting values.
        var viewportSize by remember(sessionId) { mutableStateOf(IntSize.Zero) }
        var canLoadPrevious by remember(sessionId) { mutableStateOf(false) }
        var loadingPrevious by remember(sessionId) { mutableStateOf(false) }
        // Starts from the cached user so the name and avatar can appear right away; the effect
        // below fills it in only if the cache is empty.
        var currentUser by remember(authRepository) { mutableStateOf(authRepository.cachedUserInfo) }
        // The flow is remembered so that recomposition does not create a new subscription; it
        // changes only when the repository or session changes.
        val messages by remember(chatRepository, sessionId) {
            chatRepository.observeMessages(sessionId.value)
        }.collectAsStateWithLifecycle(emptyList())
        val coroutineScope = rememberCoroutineScope()
        val currentUserInfo = currentUser
        LaunchedEffect(chatRepository, authRepository, sessionId) {
            if (currentUser == null) {
                // A failed fetch is dropped through getOrNull, and the screen carries on with
                // empty user fields.
                currentUser = authRepository.getUserInfo().getOrNull()
            }
            try {
                // loadInitial returns whether older messages exist, and that value becomes the
                // first paging flag.
                canLoadPrevious = chatRepository.loadInitial(sessionId.value)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that leaving the composition stops the effect rather
                // than showing it as a load error.
                throw error
            } catch (error: Throwable) {
                request.onShowError(error.message ?: "会话加载失败")
            }
        }
        val userId = currentUserInfo?.userId.orEmpty()
        // The display name prefers name and falls back to userName when name is blank; with no
        // user at all, every field becomes an empty string.
        val displayName = currentUserInfo?.let { user ->
            user.name.ifBlank { user.userName }
        }.orEmpty()
        val avatarUrl = currentUserInfo?.avatarUrl.orEmpty()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { viewportSize = it },
        ) {
            ChatProjectReportCoordinator(
                target = ProjectReportTarget(ProjectReportType.Space, reportSessionId),
                reportRepository = reportRepository,
                messages = messages,
                initialMessageIds = emptyList(),
                assistantName = request.agentName,
                assistantAvatarUrl = request.agentAvatarUrl,
                attachmentIcons = rememberChatAttachmentIcons(),
                markdownIcons = rememberChatMarkdownIcons(),
                bubbleIcons = rememberChatMessageBubbleIcons(),
                currentUserId = userId,
                currentUserName = displayName,
                currentUserAvatarUrl = avatarUrl,
                viewportSize = viewportSize,
                // Until the preview has loaded, a transparent painter holds its place.
                loadPreviewImage = { url -> rememberChatAttachmentPreviewImage(url) ?: ColorPainter(Color.Transparent) },
                loadVideoProjectFileMetadata = null,
                onLoadPrevious = {
                    loadPreviousIfNeeded(
                        coroutineScope = coroutineScope,
                        loadingPrevious = { loadingPrevious },
                        updateLoadingPrevious = { loadingPrevious = it },
                        canLoadPreviousProvider = { canLoadPrevious },
                        updateCanLoadPrevious = { canLoadPrevious = it },
                        chatRepository = chatRepository,
                        sessionId = sessionId,
                        request = request,
                    )
                },
                isLoadingPrevious = loadingPrevious,
                canLoadPrevious = canLoadPrevious,
                onOpenAttachment = { attachment ->
                    val imageRoute = cozeChatAttachmentImageRoute(
                        attachment,
                        reportSessionId,
                        from = "agent_profile_report",
                        actionPolicy = ClawImageActionPolicy.ProjectChat,
                        projectId = request.projectId,
                    )
                    if (imageRoute != null) {
                        navigate(imageRoute)
                    } else {
                        val fileRoute = cozeChatAttachmentFileRoute(
                            attachment,
                            reportSessionId,
                            request.projectId,
                        )
                        if (fileRoute != null) {
                            navigate(fileRoute)
                        } else {
                            logWarning("Report attachment missing open address")
                        }
                    }
                },
                onReferenceAttachment = {},
                onShowText = request.onShowText,
                onShowError = request.onShowError,
                onDismiss = request.onDismiss,
            )
        }
    }

    private companion object {
        /**
         * State goes in and out through lambdas, so each call reads the current Compose values
         * instead of values captured when the callback was created.
         */
        fun loadPreviousIfNeeded(
            coroutineScope: CoroutineScope,
            loadingPrevious: () -> Boolean,
            updateLoadingPrevious: (Boolean) -> Unit,
            canLoadPreviousProvider: () -> Boolean,
            updateCanLoadPrevious: (Boolean) -> Unit,
            chatRepository: ChatRepository,
            sessionId: SessionId,
            request: AgentProfileReportRequest,
        ) {
            // Returns without loading when a load is already running or no older pages remain, so
            // repeated scroll triggers start only one request.
            if (loadingPrevious() || !canLoadPreviousProvider()) return
            // The flag is set before launching, so a second call in the same frame already sees a
            // load in progress.
            updateLoadingPrevious(true)
            coroutineScope.launch {
                try {
                    // The result replaces canLoadPrevious, so a false result ends paging for this
                    // session.
                    updateCanLoadPrevious(chatRepository.loadPrevious(sessionId.value))
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    request.onShowError(error.message ?: "历史消息加载失败")
                } finally {
                    // Runs on success, error and cancellation alike, so the loading flag cannot
                    // stay stuck at true.
                    updateLoadingPrevious(false)
                }
            }
        }
    }
}
