/*
 * Provides the composable route entries for a session's process list, a browser task's detail and
 * a background task's detail. Each entry takes the shared repositories and turns the screen's
 * callbacks into route strings passed to navigate. The process panel keeps its screen state under
 * a caller-supplied key. The browser route needs a LocalBrowserTaskRefreshState provided higher in
 * the tree. The background route builds a product event reporter tied to the composition's
 * coroutine scope.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.chat.BackgroundTaskDetailScreen
import com.elroren.feature.chat.ChatHeaderMenuAction
import com.elroren.feature.chat.rememberChatAttachmentPreviewImage
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ProcessScreen
import com.elroren.feature.settings.ProcessScreenState
import com.elroren.feature.settings.ProcessTaskDetailKind
import com.elroren.feature.task.BrowserTaskDetailScreen
import com.elroren.runtime.CozeRuntimeDepend

@Composable
internal fun CozeProcessRoute(
    sessionId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The state key is built from the session id, so each session gets its own state, e.g. session
    // "abc" gives "process:abc".
    CozeProcessPanel(
        sessionId = sessionId,
        stateKey = "process:$sessionId",
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
    )
}

@Composable
internal fun CozeProcessPanel(
    sessionId: String,
    stateKey: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // The factory supplies the ProcessScreenState that is stored under stateKey.
    val state = rememberCozeProductionPageState(
        key = stateKey,
        factory = { ProcessScreenState() },
    )
    ProcessScreen(
        sessionId = sessionId,
        processRepository = repositories.processRepository,
        deviceRepository = repositories.deviceRepository,
        state = state,
        onBack = onBack,
        onOpenTask = { task ->
            when (task.detailKind) {
                // The detail id goes through routeEncode before it is placed into the path
                // segment.
                ProcessTaskDetailKind.MobilePlayer -> navigate("device/mobile/player/${routeEncode(task.detailId)}")
                ProcessTaskDetailKind.ComputerPlayer -> navigate("device/computer/player/${routeEncode(task.detailId)}")
                ProcessTaskDetailKind.BrowserTask -> navigate("browser-task/${routeEncode(task.detailId)}")
                // A null kind or a background task leads to no navigation from this panel.
                null, ProcessTaskDetailKind.BackgroundTask -> Unit
            }
        },
        logRenderDiagnostic = runtime::logProcessRenderDiagnostic,
    )
}

/**
 * Prefers the trimmed process session id and falls back to the trimmed source id when that is
 * blank. For example, ("  ", " s1 ") gives "s1", (" p ", "s1") gives "p", and a blank first id
 * with a null source gives an empty result.
 */
internal fun processBackgroundTaskDetailSessionId(
    processSessionId: String,
    sourceTaskSessionId: String?,
): String {
    return processSessionId.trim().takeIf(String::isNotBlank)
        ?: sourceTaskSessionId?.trim().orEmpty()
}

@Composable
internal fun CozeBrowserTaskRoute(
    refreshKey: String,
    sessionId: String,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // error throws an IllegalStateException when no enclosing provider has set this composition
    // local, so this route must be composed inside one.
    val browserTaskRefreshState =
        LocalBrowserTaskRefreshState.current
            ?: error("Browser task refresh state is not available")
    BrowserTaskDetailScreen(
        sessionId = sessionId,
        repository = repositories.processRepository,
        deviceRepository = repositories.deviceRepository,
        onBack = onBack,
        onComputerPlayer = { computerId, browserSessionId, clawId, clawSessionId ->
            navigate(
                cozeBrowserTaskComputerPlayerRoute(
                    computerId = computerId,
                    sessionId = browserSessionId,
                    clawId = clawId,
                    sessionKey = clawSessionId,
                    refreshKey = refreshKey,
                ),
            )
        },
        refreshToken = browserTaskRefreshState.token(refreshKey),
    )
}

@Composable
internal fun CozeBackgroundTaskRoute(
    sessionId: String,
    taskId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onOpenMarkdownLink: (String) -> Unit,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val lifecycleScope = rememberCoroutineScope()
    // The reporter is rebuilt only when runtime, repositories or the composition scope change, so
    // events are not sent through a stale scope.
    val productReporter = remember(runtime, repositories, lifecycleScope) {
        createProductionProductEventReporter(
            tracker = runtime.tracker,
            scope = lifecycleScope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    BackgroundTaskDetailScreen(
        sessionId = sessionId,
        taskId = taskId,
        processRepository = repositories.processRepository,
        onBack = onBack,
        onAttachmentRoute = { attachment ->
            val imageRoute = cozeChatAttachmentImageRoute(
                attachment = attachment,
                sessionId = sessionId,
                actionPolicy = ClawImageActionPolicy.Chat,
                from = "",
            )
            val route = imageRoute ?: cozeChatAttachmentFileRoute(attachment, sessionId)
            if (route == null) {
                logWarn(runtime, "Background task attachment missing open address")
            } else {
                navigate(route)
            }
        },
        onOpenMarkdownLink = onOpenMarkdownLink,
        onSelectSchedule = { scheduleId, clawId ->
            navigate(cozeScheduleDetailRoute(scheduleId, "calendar", "", "", "", clawId = clawId))
        },
        onOpenBackgroundTask = { nextSessionId, nextTaskId ->
            navigate(CozeRoutes.backgroundTask(nextSessionId, nextTaskId))
        },
        onHeaderMenuAction = { action, task ->
            when (action) {
                ChatHeaderMenuAction.Schedule -> navigate("schedule")
                ChatHeaderMenuAction.Email -> navigate("email")
                // Opens the process view for the task's own session, or the current session when
                // the task's id is blank.
                ChatHeaderMenuAction.BackgroundTask -> navigate(
                    CozeRoutes.process(sessionId = task.sessionId.ifBlank { sessionId }),
                )
                // These header actions do nothing on this screen.
                ChatHeaderMenuAction.ConversationSettings,
                ChatHeaderMenuAction.NewConversation,
                ChatHeaderMenuAction.ProjectBrief,
                ChatHeaderMenuAction.Search,
                ChatHeaderMenuAction.File,
                -> Unit
            }
        },
        iconProvider = { url -> rememberChatAttachmentPreviewImage(url) },
        actionContract = repositories.actionExecution,
        transitionObserver = repositories.transitionObserver,
        scopeGeneration = repositories.accountScopeInitializationTracker::currentGeneration,
        nowMillisProvider = repositories.currentTimeMillisProvider,
        onTrackProductEvent = { event ->
            productReporter(event.name, event.properties)
        },
    )
}
