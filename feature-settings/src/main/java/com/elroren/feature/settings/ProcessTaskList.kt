/*
 * Renders the background-task tab row, task lists and task cards, and holds the helpers that
 * change the list state behind them. The helpers write the MutableState holders the caller owns,
 * and the composables only read those holders through their parameters. loadProcesses fills both
 * lists and marks the first load done. After that, refreshCompleted and loadMoreCompleted page the
 * Completed list, each refusing to start while the other's in-progress flag is set, and
 * applyProcessRealtimeEvent merges single pushed updates. Successful loads and refreshes bump
 * processRefreshGeneration, and the cursor doubles as a check that a page still belongs to the
 * list it was requested for.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.process.BackgroundProcessStatus
import com.elroren.domain.process.BackgroundProcessTask
import com.elroren.domain.process.ProcessRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Back arrow shown at the left of the settings panels' title. */
@Composable
fun SettingsBackButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(40.dp)
            .semantics { contentDescription = "返回" }
            .cozeClickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The description is null because the surrounding Box already carries one, so a screen
        // reader announces the button once.
        Icon(imageVector = CozeIcons.chevronLeft, contentDescription = null, tint = SettingsPrimaryText)
    }
}

/** The Running / Completed tab row; the active tab is drawn bold on a card background. */
@Composable
fun ProcessTabs(
    activeTab: ProcessTab,
    onSelect: (ProcessTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.testTag(ProcessTabsTestTags.Root),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tabs are drawn in the declaration order of ProcessTab.entries.
        ProcessTab.entries.forEach { tab ->
            val selected = tab == activeTab
            // Tapping the tab that is already selected does nothing, so onSelect fires only when
            // the tab actually changes.
            Box(
                modifier = Modifier
                    .testTag(ProcessTabsTestTags.tab(tab))
                    .background(
                        if (selected) SettingsCardBackground else androidx.compose.ui.graphics.Color.Transparent,
                        RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    )
                    .cozeClickable(role = Role.Tab, onClick = { if (!selected) onSelect(tab) })
                    .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2),
            ) {
                Text(
                    text = tab.label,
                    color = if (selected) SettingsPrimaryText else SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14.copy(
                        fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                    ),
                )
            }
        }
    }
}

/**
 * One tab's tasks. The Completed tab pulls to refresh and asks for the next page when its trailer
 * is shown; the footer appears once there are no more pages.
 */
@Composable
fun ProcessTaskList(
    tab: ProcessTab,
    tasks: List<ProcessTask>,
    emptyTitle: String,
    showRunningBadges: Boolean,
    onTaskClick: (ProcessTask) -> Unit,
    onRenderDiagnostic: (String) -> Unit = {},
    completedHasMore: Boolean = false,
    completedRefreshing: Boolean = false,
    completedLoadingMore: Boolean = false,
    onRefreshCompleted: () -> Unit = {},
    onLoadMoreCompleted: () -> Unit = {},
    onOpenTask: (ProcessTask) -> Unit = {},
) {
    // The pull state is created for every tab but attached only on Completed, so on Running the
    // default empty onRefresh is never reached.
    val pullState = rememberPullRefreshState(refreshing = completedRefreshing, onRefresh = onRefreshCompleted)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag(ProcessTaskListTestTags.Root)
            .then(if (tab == ProcessTab.Completed) Modifier.pullRefresh(pullState) else Modifier),
    ) {
        if (tasks.isEmpty()) {
            ProcessEmptyState(
                tab = tab,
                text = emptyTitle,
                modifier = Modifier.fillMaxSize(),
                onRenderDiagnostic = onRenderDiagnostic,
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            ) {
                items(tasks, key = { it.id }) { task ->
                    // A running task's card leads to its detail; finished ones open only when they
                    // carry a detail screen.
                    val opens = task.canView && task.detailKind != null && task.detailId.isNotBlank()
                    // Outside the Running list canTerminate is forced off, so a finished card
                    // shows its more button only when canShowActions is true.
                    ProcessTaskCard(
                        task = if (showRunningBadges) task else task.copy(canTerminate = false),
                        onClick = if (opens) ({ onOpenTask(task) }) else ({ onTaskClick(task) }),
                        onMore = { onTaskClick(task) },
                    )
                }
                if (tab == ProcessTab.Completed && completedHasMore) {
                    // The key includes the list size, for example process-load-more-20 with 20
                    // tasks. When a page arrives and the size becomes 30, the trailer is a new
                    // item and its effect asks for the following page.
                    item(key = "process-load-more-${tasks.size}") {
                        // The effect is keyed on size, so a failed load does not retry while the
                        // trailer stays composed with the same size. It runs again only when the
                        // item is composed anew.
                        LaunchedEffect(tasks.size) { onLoadMoreCompleted() }
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s3).testTag(ProcessTaskListTestTags.LoadMoreRoot),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The spinner appears only while a request is in flight, and the text
                            // next to it is shown either way.
                            if (completedLoadingMore) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(14.dp).testTag(ProcessTaskListTestTags.LoadMoreLoading),
                                    color = SettingsTertiaryText,
                                    strokeWidth = 2.dp,
                                )
                                Spacer(Modifier.width(CozeTokens.Spacing.s1))
                            }
                            Text(
                                text = "加载中",
                                modifier = Modifier.testTag(ProcessTaskListTestTags.LoadMoreText),
                                color = SettingsTertiaryText,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                    }
                }
                if (shouldShowProcessListFooter(tab, tasks.size, completedHasMore)) {
                    item(key = "process-list-footer") {
                        Text(
                            text = ProcessListFooterText,
                            modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s3).testTag(ProcessTaskListTestTags.Footer),
                            color = SettingsMutedText,
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                }
            }
        }
        if (tab == ProcessTab.Completed) {
            // The indicator is drawn over the list at the top, and only on the tab where the pull
            // gesture is attached.
            PullRefreshIndicator(
                refreshing = completedRefreshing,
                state = pullState,
                modifier = Modifier.align(Alignment.TopCenter).testTag(ProcessTaskListTestTags.RefreshIndicator),
            )
        }
    }
}

/** A task row: kind icon, title, agent name and status, with a "more" button when it has actions. */
@Composable
fun ProcessTaskCard(
    task: ProcessTask,
    onClick: (() -> Unit)?,
    onMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title is set as the description of the whole row, so the row is read by its task name.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag(ProcessTaskListTestTags.taskCard(task.id))
            .semantics { contentDescription = task.title }
            .background(SettingsCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .then(if (onClick != null) Modifier.cozeClickable(role = Role.Button, onClick = onClick) else Modifier)
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(40.dp).background(task.iconBackground, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no description because the row's semantics already name the task.
            Icon(imageVector = task.icon(), contentDescription = null, modifier = Modifier.size(20.dp), tint = task.iconTint)
        }
        Spacer(Modifier.width(CozeTokens.Spacing.s3))
        // Weight 1 gives the text column whatever width the icon and more button leave, so long
        // titles and meta ellipsize instead of pushing the button out.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
            Text(
                text = task.title,
                modifier = Modifier.testTag(ProcessTaskListTestTags.taskTitle(task.id)),
                color = SettingsPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = task.meta,
                modifier = Modifier.testTag(ProcessTaskListTestTags.taskMeta(task.id)),
                color = SettingsTertiaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.sm14,
            )
            Box(modifier = Modifier.testTag(ProcessTaskListTestTags.taskStatus(task.id))) {
                ProcessTaskStatus(task)
            }
        }
        // Either flag alone is enough to show the more button, which always calls onMore whatever
        // the task allows.
        if (task.canTerminate || task.canShowActions) {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .testTag(ProcessTaskListTestTags.taskActions(task.id))
                    .semantics { contentDescription = "更多操作，" + task.title }
                    .cozeClickable(role = Role.Button, onClick = onMore),
                contentAlignment = Alignment.Center,
            ) {
                Icon(imageVector = CozeIcons.ellipsis, contentDescription = null, tint = SettingsTertiaryText)
            }
        }
    }
}

/**
 * Applies one realtime task update to both lists: an update from another session changes nothing;
 * a running or waiting task is put in (or replaced in) Running, any other status moves it to the
 * top of Completed.
 */
fun applyProcessRealtimeEvent(
    event: BackgroundProcessTask,
    sessionId: String,
    running: List<BackgroundProcessTask>,
    completed: List<BackgroundProcessTask>,
): Pair<List<BackgroundProcessTask>, List<BackgroundProcessTask>> {
    // An event with a blank sessionId is treated as belonging to the current session and is
    // applied.
    if (event.sessionId.isNotBlank() && event.sessionId != sessionId) return running to completed
    val active = event.status == BackgroundProcessStatus.Running || event.status == BackgroundProcessStatus.Waiting
    // The id is removed from both lists up front, so a task never ends up in Running and Completed
    // at once.
    val withoutRunning = running.filter { it.id != event.id }
    val withoutCompleted = completed.filter { it.id != event.id }
    return if (active) {
        val index = running.indexOfFirst { it.id == event.id }
        // A task already in Running keeps its position and is replaced in place, while a new one
        // goes to the top. For example, with running [A, B] and B now Waiting, the result is [A,
        // B'].
        val nextRunning = if (index >= 0) running.toMutableList().also { it[index] = event } else listOf(event) + running
        nextRunning to withoutCompleted
    } else {
        // A finished task leaves Running and goes to the head of Completed. For example, with
        // running [A, C], completed [D] and C finished, the result is running [A] and completed
        // [C, D].
        withoutRunning to (listOf(event) + withoutCompleted)
    }
}

/**
 * Terminates one task, through its source task when present, else by clawId and id, and reports
 * the result in a toast. The lists are left to the caller to reload.
 */
internal suspend fun terminateProcessTask(
    task: ProcessTask,
    repository: ProcessRepository,
    sessionId: String,
): Result<Unit> {
    // The clawId-and-id call runs when the task has no sourceTask.
    val result = task.sourceTask?.let { repository.terminateProcess(it) }
        ?: repository.terminateProcess(task.clawId, task.id)
    // A failure with no exception message falls back to the fixed error text. The Result is
    // returned unchanged so the caller can decide whether to reload.
    result
        .onSuccess { CozeToastManager.showText("\u5df2\u7ec8\u6b62") }
        .onFailure { CozeToastManager.showError(it.message ?: "\u7ec8\u6b62\u4efb\u52a1\u5931\u8d25") }
    return result
}

/**
 * Loads both lists for the session in a single call and replaces the cursor and has-more flag
 * along with them.
 */
internal suspend fun loadProcesses(
    repository: ProcessRepository,
    sessionId: String,
    runningTasks: MutableState<List<BackgroundProcessTask>>,
    completedTasks: MutableState<List<BackgroundProcessTask>>,
    completedCursor: MutableState<String?>,
    completedHasMore: MutableState<Boolean>,
    processRefreshGeneration: MutableState<Long>,
    initialLoadCompleted: MutableState<Boolean>,
) {
    repository.getProcesses(sessionId).onSuccess {
        runningTasks.value = it.running
        completedTasks.value = it.completed
        completedCursor.value = it.completedCursor
        completedHasMore.value = it.completedHasMore
        // The generation only grows on success, so agent names are not fetched again after a
        // failed load.
        processRefreshGeneration.value += 1L
    }.onFailure {
        // On failure the lists are cleared rather than kept, so the page shows its empty state
        // instead of data from an earlier load.
        runningTasks.value = emptyList()
        completedTasks.value = emptyList()
        completedCursor.value = null
        completedHasMore.value = false
    }
    // This is set on failure too, so the screen leaves its first-load state even when it has
    // nothing to show.
    initialLoadCompleted.value = true
}

/**
 * Appends the next Completed page when a non-blank cursor exists, no refresh or page load is
 * running, and more pages are reported. Otherwise it returns without launching anything.
 */
internal fun loadMoreCompleted(
    scope: CoroutineScope,
    completedCursor: MutableState<String?>,
    refreshingCompleted: MutableState<Boolean>,
    loadingMoreCompleted: MutableState<Boolean>,
    completedHasMore: MutableState<Boolean>,
    processRepository: ProcessRepository,
    sessionId: String,
    completedTasks: MutableState<List<BackgroundProcessTask>>,
) {
    // A blank cursor means there is no next page to request.
    val requestCursor = completedCursor.value?.takeIf { !it.isBlank() } ?: return
    // Paging is skipped while a refresh or another page load is running, so only one request
    // ever changes the cursor at a time.
    if (refreshingCompleted.value || loadingMoreCompleted.value || !completedHasMore.value) return
    scope.launch {
        // The flag is set inside the coroutine, so it stays true until the page request below
        // completes or fails.
        loadingMoreCompleted.value = true
        processRepository.getCompletedProcesses(sessionId, requestCursor).onSuccess { page ->
            // Ignore the page if the list was refreshed while it was loading.
            if (completedCursor.value == requestCursor) {
                // distinctBy keeps the first copy of each id, so a task already in the list
                // wins over a repeated one from the new page when pages overlap.
                completedTasks.value = (completedTasks.value + page.tasks).distinctBy { it.id }
                // A null or blank next cursor stops further paging at the cursor check on the next
                // call.
                completedCursor.value = page.nextCursor
                completedHasMore.value = page.hasMore
            }
        }.onFailure {
            CozeToastManager.showError(it.message ?: "加载更多失败")
        }
        // The flag is cleared after either outcome, so the next trailer can ask again.
        loadingMoreCompleted.value = false
    }
}

/**
 * Reloads Completed from the first page, using a null cursor, and merges the answer through
 * afterRefresh against the list captured before the request.
 */
internal fun refreshCompleted(
    scope: CoroutineScope,
    refreshingCompleted: MutableState<Boolean>,
    loadingMoreCompleted: MutableState<Boolean>,
    processRepository: ProcessRepository,
    sessionId: String,
    completedTasks: MutableState<List<BackgroundProcessTask>>,
    completedCursor: MutableState<String?>,
    completedHasMore: MutableState<Boolean>,
    processRefreshGeneration: MutableState<Long>,
) {
    // A refresh never starts while a page load is in flight, because both write the completed
    // list and cursor.
    if (refreshingCompleted.value || loadingMoreCompleted.value) return
    scope.launch {
        // While this is true, load-more calls return early, so no page is appended to a list that
        // is being replaced.
        refreshingCompleted.value = true
        try {
            // The list is captured before the request suspends, so afterRefresh decides the
            // result against what was shown when the refresh began.
            val current = ProcessCompletedListState(completedTasks.value, completedCursor.value, completedHasMore.value)
            val result = processRepository.getCompletedProcesses(sessionId, null)
            val next = current.afterRefresh(result)
            completedTasks.value = next.tasks
            // The cursor is replaced here as well, so paging resumes from whatever cursor
            // afterRefresh derives.
            completedCursor.value = next.cursor
            completedHasMore.value = next.hasMore
            result.onSuccess {
                // As in loadProcesses, the generation grows only when the request succeeds.
                processRefreshGeneration.value += 1L
            }.onFailure {
                CozeToastManager.showError(it.message ?: "刷新失败")
            }
        } finally {
            // The finally block clears the flag even when the request throws or the coroutine is
            // cancelled, so pull-to-refresh and paging are never left blocked.
            refreshingCompleted.value = false
        }
    }
}
