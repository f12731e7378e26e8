/*
 * Renders the full-screen background-task page: a panel with a back button whose body shows
 * Running and Completed tabs, plus an action sheet for a tapped task. All state lives in
 * MutableState holders passed in by the caller; this code reads them during composition and writes
 * tab, selection and termination requests back into them. Completed-tab paging is delegated to
 * refreshCompleted and loadMoreCompleted, which receive the same holders and the coroutine scope.
 * Tapping a task only sets selectedTask; the sheet's actions then clear it and either open the
 * task or hand it to terminateTask.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.toast.CozeToastHost

/**
 * Returns a composable lambda rather than emitting UI itself, so the result must be invoked inside
 * a composition. visibleTasks only decides the page's diagnostic tag; the lists actually shown
 * come from runningTasks and completedTasks.
 */
private fun ProcessScreenTasksContent(
    visibleTasks: List<BackgroundProcessTask>,
    initialLoadCompleted: MutableState<Boolean>,
    activeTab: MutableState<ProcessTab>,
    selectedTask: MutableState<ProcessTask?>,
    onRenderDiagnostic: (String) -> Unit,
    refreshingCompleted: MutableState<Boolean>,
    loadingMoreCompleted: MutableState<Boolean>,
    scope: CoroutineScope,
    completedTasks: MutableState<List<BackgroundProcessTask>>,
    completedCursor: MutableState<String?>,
    completedHasMore: MutableState<Boolean>,
    processRepository: ProcessRepository,
    sessionId: String,
    processRefreshGeneration: MutableState<Long>,
    onOpenTask: (ProcessTask) -> Unit,
    runningTasks: MutableState<List<BackgroundProcessTask>>,
    agentResolutions: MutableState<Map<String, ProcessAgentResolution>>,
): @Composable () -> Unit =
    {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (initialLoadCompleted.value) {
                        // Once the first load is done, the page is tagged EMPTY when visibleTasks
                        // has no entries and CONTENT otherwise; e.g. a finished load with zero
                        // visible tasks reports EMPTY whichever tab is selected.
                        Modifier.pageMeaningfulContent(
                            if (visibleTasks.isEmpty()) PageMeaningfulContentType.EMPTY else PageMeaningfulContentType.CONTENT,
                        )
                    } else {
                        // Before the first load finishes, no tag is attached, so the page is
                        // reported as neither empty nor content.
                        Modifier
                    },
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Read once so the tab bar highlight and the branch below use the same tab within one
            // composition; picking a tab writes activeTab, which triggers recomposition.
            val currentTab = activeTab.value
            ProcessTabs(currentTab, { activeTab.value = it }, Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3))
            // Tabs other than Running and Completed show only the tab bar.
            when (currentTab) {
                ProcessTab.Running -> {
                    // Each remote task is converted and paired with the resolution stored under
                    // its clawId; a clawId with no entry passes null.
                    val tasksToShow = runningTasks.value
                        .map { remote -> remote.toProcessTask().withAgentResolution(agentResolutions.value[remote.clawId]) }
                    ProcessTaskList(
                        tab = ProcessTab.Running,
                        tasks = tasksToShow,
                        emptyTitle = "暂无进行中的任务",
                        showRunningBadges = true,
                        onTaskClick = { selectedTask.value = it },
                        onRenderDiagnostic = onRenderDiagnostic,
                    )
                }
                // Same conversion as Running; this tab additionally wires refresh, load-more and
                // direct opening of a task.
                ProcessTab.Completed -> {
                    val completedToShow = completedTasks.value
                        .map { remote -> remote.toProcessTask().withAgentResolution(agentResolutions.value[remote.clawId]) }
                    // These state reads subscribe this composition, so a change in hasMore or
                    // either paging flag redraws the list.
                    val hasMore = completedHasMore.value
                    val isRefreshing = refreshingCompleted.value
                    val isLoadingMore = loadingMoreCompleted.value
                    // Refresh receives processRefreshGeneration together with the cursor holder,
                    // while load-more receives the cursor but not the generation counter.
                    ProcessTaskList(
                        tab = ProcessTab.Completed,
                        tasks = completedToShow,
                        emptyTitle = "暂无已完成的任务",
                        showRunningBadges = false,
                        completedHasMore = hasMore,
                        completedRefreshing = isRefreshing,
                        completedLoadingMore = isLoadingMore,
                        onRefreshCompleted = {
                            refreshCompleted(
                                scope = scope,
                                refreshingCompleted = refreshingCompleted,
                                loadingMoreCompleted = loadingMoreCompleted,
                                processRepository = processRepository,
                                sessionId = sessionId,
                                completedTasks = completedTasks,
                                completedCursor = completedCursor,
                                completedHasMore = completedHasMore,
                                processRefreshGeneration = processRefreshGeneration,
                            )
                        },
                        onLoadMoreCompleted = {
                            loadMoreCompleted(
                                scope = scope,
                                completedCursor = completedCursor,
                                refreshingCompleted = refreshingCompleted,
                                loadingMoreCompleted = loadingMoreCompleted,
                                completedHasMore = completedHasMore,
                                processRepository = processRepository,
                                sessionId = sessionId,
                                completedTasks = completedTasks,
                            )
                        },
                        onOpenTask = onOpenTask,
                        onTaskClick = { selectedTask.value = it },
                        onRenderDiagnostic = onRenderDiagnostic,
                    )
                }
                else -> {}
            }
        }
    }

/**
 * Creates no state of its own: it only reads and writes the values of the holders it is given, so
 * their lifetime is decided by whoever constructs it. terminateTask is only written here, never
 * read.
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
        val pageBackground = SettingsPageBackground
        // Full-screen, square-cornered panel without a close button; both the title-slot back
        // button and onDismiss call onBack.
        CozeBasicPanel(
            visible = true,
            onDismiss = onBack,
            title = "\u540e\u53f0\u4efb\u52a1",
            titleAlignment = BasicPanelTitleAlignment.Start,
            headerHeight = 64.dp,
            titleLeft = { SettingsBackButton(onClick = onBack) },
            showClose = false,
            panelHeight = BasicPanelHeight.FullScreen,
            backgroundColor = pageBackground,
            listenKeyboard = false,
            contentPadding = PaddingValues(0.dp),
            contentScrollable = false,
            // Only a swipe gesture may not dismiss the full-screen panel
            dismissible = { it != BasicPanelDismissRole.Gesture },
            cornerRadius = 0.dp,
        ) {
            // The trailing () invokes the returned lambda so the tabs and lists compose inside the
            // panel body.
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
            )()
        }
        // The sheet exists only while a task is selected. Each action clears selectedTask first so
        // the sheet closes; terminate does not stop the task here but stores it in terminateTask.
        selectedTask.value?.let { task ->
            ProcessActionSheet(
                task = task,
                onDismiss = {
                    selectedTask.value = null
                },
                onOpen = {
                    selectedTask.value = null
                    onOpenTask(task)
                },
                onTerminate = {
                    selectedTask.value = null
                    terminateTask.value = task
                },
            )
        }
        // Composed after the panel and sheet, outside the panel's content.
        CozeToastHost()
    }
}
