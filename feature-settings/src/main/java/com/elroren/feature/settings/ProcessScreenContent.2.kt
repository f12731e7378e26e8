package com.elroren.feature.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.toast.CozeToastHost

import kotlinx.coroutines.CoroutineScope

/**
 * Full-screen panel listing background tasks. It keeps no state of its own; it reads and writes
 * the MutableState holders passed in, which ProcessScreenState owns.
 */
class ProcessScreenContent(
    private val onBack: () -> Unit,
    private val visibleTasks: List<BackgroundProcessTask>,
    private val initialLoadCompleted: MutableState<Boolean>,
    private val activeTab: MutableState<ProcessTab>,
    private val selectedTask: MutableState<ProcessTask?>,
    private val onRenderDiagnostic: (String) -> Unit,
    private val refreshingCompleted: MutableState<Boolean>,
    private val loadingMoreCompleted: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val completedTasks: MutableState<List<BackgroundProcessTask>>,
    private val completedCursor: MutableState<String?>,
    private val completedHasMore: MutableState<Boolean>,
    private val processRepository: ProcessRepository,
    private val sessionId: String,
    private val processRefreshGeneration: MutableState<Long>,
    private val onOpenTask: (ProcessTask) -> Unit,
    private val runningTasks: MutableState<List<BackgroundProcessTask>>,
    private val agentResolutions: MutableState<Map<String, ProcessAgentResolution>>,
    private val terminateTask: MutableState<ProcessTask?>,
) {
    @Composable
    operator fun invoke() {
        val pageBackground = settingsPageBackground
        CozeBasicPanel(
            visible = true,
            onDismissRequest = onBack,
            nameKey = "\u540e\u53f0\u4efb\u52a1",
            alignment = BasicPanelTitleAlignment.Start,
            titleHeight = 64.dp,
            showTitleDivider = false,
            titleStartContent = { SettingsBackButton(onClick = onBack) },
            showCloseIcon = false,
            height = BasicPanelHeight.FullScreen,
            bodyBackgroundColor = pageBackground,
            imePadding = false,
            contentPadding = PaddingValues(0.dp),
            scrollable = false,
            // Only a swipe gesture may not dismiss the full-screen panel
            enableSwipeToDismiss = { it != BasicPanelDismissRole.Gesture },
            topCornerRadius = 0.dp,
            dragHandle = null,
        ) {
            // Every list and paging holder is passed down unchanged, so the task list and this
            // panel share the same state.
            ProcessScreenTasksContent(
                visibleTasks = visibleTasks,
                initialLoadCompleted = initialLoadCompleted,
                activeTab = activeTab,
                selectedTask = selectedTask,
                onRenderDiagnostic = onRenderDiagnostic,
                refreshingCompleted = refreshingCompleted,
                loadingMoreCompleted = loadingMoreCompleted,
                scope = scope,
                completedTasks = completedTasks,
                completedCursor = completedCursor,
                completedHasMore = completedHasMore,
                processRepository = processRepository,
                sessionId = sessionId,
                processRefreshGeneration = processRefreshGeneration,
                onOpenTask = onOpenTask,
                runningTasks = runningTasks,
                agentResolutions = agentResolutions,
            )
        }
        // The action sheet exists only while a task is selected. Each action clears the selection
        // first, so the sheet closes before its follow-up runs. Terminate only records the task in
        // terminateTask; this screen never runs the termination itself.
        selectedTask.value?.let { task ->
            ProcessActionSheet(
                task = task,
                onDismiss = {
                    selectedTask.value = null
                },
                onOpenConversation = {
                    selectedTask.value = null
                    onOpenTask(task)
                },
                onRequestTerminate = {
                    selectedTask.value = null
                    terminateTask.value = task
                },
            )
        }
        // Toasts raised from this screen, such as the terminate result, need a host in this
        // composition.
        CozeToastHost()
    }
}
