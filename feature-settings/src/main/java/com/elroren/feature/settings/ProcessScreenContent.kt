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

/**
 * Builds the page body: a tab row, then the task list for the active tab. The task lists are read
 * from state inside the lambda, so changes to them recompose the body.
 */
private fun ProcessScreenContent(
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
                        // The empty-or-content marker is set only after the initial load, so a
                        // page still loading is not reported as empty. Emptiness comes from
                        // visibleTasks, not from the list of the tab being shown.
                        Modifier.pageMeaningfulContent(
                            if (visibleTasks.isEmpty()) PageMeaningfulContentType.EMPTY else PageMeaningfulContentType.CONTENT,
                        )
                    } else {
                        Modifier
                    },
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Read once so the tab row and the list below use the same tab within one composition.
            val currentTab = activeTab.value
            ProcessTabs(currentTab, { activeTab.value = it }, Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.S4, vertical = CozeTokens.Spacing.S3))
            // Any tab other than Running and Completed shows only the tab row.
            when (currentTab) {
                ProcessTab.Running -> {
                    // Agent resolution is looked up by clawId; a task with no entry gets null
                    // passed to withAgentResolution.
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
                ProcessTab.Completed -> {
                    val completedToShow = completedTasks.value
                        .map { remote -> remote.toProcessTask().withAgentResolution(agentResolutions.value[remote.clawId]) }
                    val hasMore = completedHasMore.value
                    val isRefreshing = refreshingCompleted.value
                    val isLoadingMore = loadingMoreCompleted.value
                    // Refresh and load-more both receive both in-progress flags. Only refresh also
                    // gets the refresh generation.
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
