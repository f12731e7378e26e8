/*
 * Shows a session's background tasks in a running tab and a completed tab, and lets the user end a
 * task after confirming. ProcessScreen reads and writes every value through MutableState holders
 * owned by ProcessScreenState. It fills the lists once per session and repository with
 * loadProcesses, then keeps them current from the repository's realtime events. Each event also
 * bumps a generation counter that reruns agent lookup for the visible tab. Drawing is handed to
 * ProcessScreenContent, which gets the raw state holders so it can write to them too. Termination
 * is a two-step path: the dialog is shown while terminateTask is set, and confirming ends the task
 * and then loads the lists again.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.launch

/**
 * The default state is remembered at this call site, so a caller that passes its own
 * ProcessScreenState keeps the tab, selection and lists outside this composable.
 */
@Composable
fun ProcessScreen(
    sessionId: String,
    processRepository: ProcessRepository,
    deviceRepository: DeviceRepository,
    state: ProcessScreenState = remember { ProcessScreenState() },
    onBack: () -> Unit,
    onOpenTask: (ProcessTask) -> Unit,
    onSelect: (String) -> Unit = {},
    logRenderDiagnostic: (String) -> Unit = {},
) {
    // These delegates share their MutableState objects with loadProcesses and
    // ProcessScreenContent, so a write made there recomposes this function as well.
    var activeTab by state.activeTabState
    var selectedTask by state.selectedTaskState
    var terminateTask by state.terminateTaskState
    var runningTasks by state.runningTasksState
    var completedTasks by state.completedTasksState
    var completedCursor by state.completedCursorState
    var completedHasMore by state.completedHasMoreState
    var refreshingCompleted by state.refreshingCompletedState
    var loadingMoreCompleted by state.loadingMoreCompletedState
    var processRefreshGeneration by state.processRefreshGenerationState
    var initialLoadCompleted by state.initialLoadCompletedState
    // The resolver is rebuilt only when sessionId or deviceRepository changes, and it looks up
    // profiles through getAgentDisplayProfile.
    val agentResolver = remember(sessionId, deviceRepository) {
        ProcessAgentResolver(deviceRepository::getAgentDisplayProfile)
    }
    var agentResolutions by state.agentResolutionsState
    val scope = rememberCoroutineScope()

    // Keyed on sessionId and processRepository, so switching either cancels a load still in flight
    // and starts a new one.
    LaunchedEffect(
        sessionId,
        processRepository,
    ) {
        loadProcesses(
            repository = processRepository,
            sessionId = sessionId,
            runningTasks = state.runningTasksState,
            completedTasks = state.completedTasksState,
            completedCursor = state.completedCursorState,
            completedHasMore = state.completedHasMoreState,
            processRefreshGeneration = state.processRefreshGenerationState,
            initialLoadCompleted = state.initialLoadCompletedState,
        )
    }
    LaunchedEffect(
        sessionId,
        processRepository,
    ) {
        // collect suspends for the whole life of this effect. Each event replaces both lists with
        // the pair that applyProcessRealtimeEvent builds from the current lists.
        processRepository.realtimeTaskUpdates.collect { event ->
            val (running, completed) = applyProcessRealtimeEvent(event, sessionId, runningTasks, completedTasks)
            runningTasks = running
            completedTasks = completed
            // Bumping the generation reruns agent resolution even when the set of agent ids is
            // unchanged.
            processRefreshGeneration += 1L
        }
    }
    // Only the active tab's list is shown and resolved. Switching tabs changes tasks, which
    // recomputes processAgentIds below.
    val tasks = when (activeTab) {
        ProcessTab.Running -> runningTasks
        ProcessTab.Completed -> completedTasks
    }
    // Drops blank ids and repeats. For example, ids "a", "", "a", "b" give ["a", "b"].
    val processAgentIds = remember(tasks) {
        tasks.map { it.clawId }.filter { !it.isBlank() }.distinct()
    }
    LaunchedEffect(
        agentResolver,
        processAgentIds,
        processRefreshGeneration,
    ) {
        // Runs again when the resolver, the id list or the generation changes. The result is
        // stored in shared state for ProcessScreenContent to read.
        agentResolutions = agentResolver.resolve(processAgentIds, processRefreshGeneration)
    }
    ProcessScreenRoot {
        // ProcessScreenContent returns a composable function, and the trailing () calls it inside
        // the root box.
        ProcessScreenContent(
            onBack = onBack,
            visibleTasks = tasks,
            initialLoadCompleted = state.initialLoadCompletedState,
            activeTab = state.activeTabState,
            selectedTask = state.selectedTaskState,
            onRenderDiagnostic = logRenderDiagnostic,
            refreshingCompleted = state.refreshingCompletedState,
            loadingMoreCompleted = state.loadingMoreCompletedState,
            scope = scope,
            completedTasks = state.completedTasksState,
            completedCursor = state.completedCursorState,
            completedHasMore = state.completedHasMoreState,
            processRepository = processRepository,
            sessionId = sessionId,
            processRefreshGeneration = state.processRefreshGenerationState,
            onOpenTask = onOpenTask,
            runningTasks = state.runningTasksState,
            agentResolutions = state.agentResolutionsState,
            terminateTask = state.terminateTaskState,
        )()
    }
    // The dialog is composed only while a task is waiting for confirmation. Dismissing it clears
    // that task.
    terminateTask?.let { task ->
        ProcessTerminateConfirmDialog(
            task = task,
            onDismiss = { terminateTask = null },
            onConfirm = {
                terminateTask = null
                scope.launch {
                    // terminateTask is cleared before the launch so the dialog closes at once.
                    // Termination and the reload run in order in one coroutine, so the reload
                    // starts only after terminateProcessTask returns. The scope is cancelled when
                    // ProcessScreen leaves composition.
                    terminateProcessTask(task, processRepository, sessionId)
                    loadProcesses(
                    repository = processRepository,
                    sessionId = sessionId,
                    runningTasks = state.runningTasksState,
                    completedTasks = state.completedTasksState,
                    completedCursor = state.completedCursorState,
                    completedHasMore = state.completedHasMoreState,
                    processRefreshGeneration = state.processRefreshGenerationState,
                    initialLoadCompleted = state.initialLoadCompletedState,
                )
                }
            },
        )
    }
}

/**
 * Full-size container that pins the content to the top start and gives it a fixed test tag and
 * screen-reader label.
 */
@Composable
fun ProcessScreenRoot(
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("process-screen-root")
            .semantics {
                contentDescription = "后台任务页"
            },
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

/**
 * Confirm dialog for ending a task. The message, the confirm button and the cancel button each
 * carry a test tag, and their content descriptions include task.title so each dialog names its own
 * task.
 */
@Composable
fun ProcessTerminateConfirmDialog(
    task: ProcessTask,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .testTag("process-terminate-confirm-dialog-root")
            .semantics {
                contentDescription = "确认终止后台任务，" + task.title
            },
        title = { Text("终止后台任务") },
        text = {
            val message = "确定要终止「" + task.title + "」吗？"
            Text(
                message,
                modifier = Modifier
                    .testTag("process-terminate-confirm-dialog-message")
                    .semantics {
                        contentDescription = message
                    },
            )
        },
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                modifier = Modifier
                    .testTag("process-terminate-confirm-dialog-confirm")
                    .semantics {
                        contentDescription = "确认终止后台任务，" + task.title
                        // Marks the button as a button for accessibility services, next to its
                        // custom description.
                        role = Role.Button
                    },
            ) {
                Text("终止")
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier
                    .testTag("process-terminate-confirm-dialog-cancel")
                    .semantics {
                        contentDescription = "取消终止后台任务，" + task.title
                        role = Role.Button
                    },
            ) {
                Text("取消")
            }
        },
    )
}
