/*
 * Renders file transfer lists in Compose: a full-screen list with upload/download type tabs and
 * status filters, and a bottom panel that shows only downloads from the last seven days. Both
 * entry points get a store from rememberFilesTransferListStore, read its task list, map each
 * FileTransferTask to a display TransferTask, and send row and action taps back as ActOnTask
 * intents by task id. Store effects reach the user through the showFeedback and showError
 * callbacks. The full screen also briefly marks tasks that have just completed as "fresh" using
 * timers. Top-level helpers build status text, completion times, recent-window filters and
 * accessibility descriptions.
 */
package com.elroren.feature.files

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.domain.transfer.FileTransferType
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.empty.CozeEmpty
import com.elroren.ui.components.empty.EmptyMediaVariant
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.tabs.TabItem
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Age limit for a completion to count as just finished in recentlyCompletedTaskIds. A task that
 * completed 2,000 ms or less before now qualifies.
 */
private const val RECENT_COMPLETION_WINDOW_MILLIS = 2_000L
/**
 * How long a newly completed row keeps its fresh check mark and "100%" text before it switches to
 * its normal completed state.
 */
private const val FRESH_COMPLETION_DISPLAY_MILLIS = 1_000L
/**
 * Seven days in milliseconds (7 × 24 × 60 × 60 × 1000 = 604,800,000). Used as the panel's
 * look-back window.
 */
private const val RECENT_DOWNLOAD_WINDOW_MILLIS = 7 * 24 * 60 * 60 * 1000L

/**
 * Bottom-sheet variant listing only recent downloads. Unlike FilesTransferListScreen, it never
 * sets isFreshComplete, so completed rows show their share action straight away.
 */
@Composable
fun FilesDownloadTransferPanel(
    open: Boolean,
    fileTransferRepository: FileTransferRepository,
    onDismiss: () -> Unit,
    onGoHome: () -> Unit,
    shareCompletedTask: suspend (FileTransferTask) -> Unit,
    reporter: FileTransferShareFailureReporter = NoopFileTransferShareFailureReporter,
    showFeedback: (String) -> Unit = CozeToastManager::showText,
    showError: (String) -> Unit = CozeToastManager::showError,
    feedbackHost: @Composable () -> Unit = {},
    currentTimeMillis: () -> Long = System::currentTimeMillis,
) {
    // The store is remembered per repository and composition scope. If this panel and the full
    // screen are both composed, each owns a separate store.
    val store = rememberFilesTransferListStore(
        repository = fileTransferRepository,
        shareCompletedTask = shareCompletedTask,
        reporter = reporter,
        showFeedback = showFeedback,
        showError = showError,
    )
    val state by store.state.collectAsStateWithLifecycle()
    val tasks = state.tasks
    // The clock is read only when tasks, open or the clock lambda changes. Reopening the panel
    // re-applies the seven-day window. While the panel stays open with an unchanged list, a task
    // that ages past the window stays visible.
    val recentTasks = remember(tasks, open, currentTimeMillis) {
        recentDownloadTasks(
            tasks = state.tasks,
            currentTimeMillis = currentTimeMillis(),
        ).map { it.toTransferTask() }
    }
    // Drives the title counter. For example, 3 completed out of 5 recent downloads renders "下载列表
    // 3/5".
    val completedCount = remember(recentTasks) {
        recentTasks.count { it.status == TransferStatus.Completed }
    }
    CozeBasicPanel(
        visible = open,
        onDismiss = onDismiss,
        titleContent = {
            Text(
                text = "下载列表 $completedCount/${recentTasks.size}",
                color = FilesPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
        },
        showClose = true,
        closeContentDescription = "关闭下载列表",
        panelHeight = BasicPanelHeight.Fraction(0.8f),
        backgroundColor = CozeTheme.colorScheme.bg2,
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(16)),
        contentScrollable = false,
    ) {
        // A Box is used so feedbackHost draws on top of the list inside the panel.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
        ) {
            // The type is fixed to Download, so an empty panel shows the go-home button from
            // TransferEmptyState.
            TransferList(
                tasks = recentTasks,
                type = TransferTypeTab.Download,
                onGoHome = onGoHome,
                onAction = { task ->
                    store.dispatch(FilesTransferListIntent.ActOnTask(task.id))
                },
            )
            feedbackHost()
        }
    }
}

/**
 * Full-screen transfer list with type tabs in the title bar and filter tabs above the list. Task
 * actions go to the shared store, and completion highlighting is handled locally.
 */
@Composable
fun FilesTransferListScreen(
    fileTransferRepository: FileTransferRepository,
    onBack: () -> Unit,
    onGoHome: () -> Unit,
    shareCompletedTask: suspend (FileTransferTask) -> Unit,
    reporter: FileTransferShareFailureReporter = NoopFileTransferShareFailureReporter,
    showFeedback: (String) -> Unit = CozeToastManager::showText,
    showError: (String) -> Unit = CozeToastManager::showError,
    feedbackHost: @Composable () -> Unit = {},
    currentTimeMillis: () -> Long = System::currentTimeMillis,
) {
    // Fresh-completion timers are launched in this composition scope rather than inside the
    // LaunchedEffect. A restart of the effect on each task-list change therefore does not cancel
    // pending timers; they end only when their delay finishes, when they are cancelled below, or
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val store = rememberFilesTransferListStore(
        repository = fileTransferRepository,
        shareCompletedTask = shareCompletedTask,
        reporter = reporter,
        showFeedback = showFeedback,
        showError = showError,
    )
    val state by store.state.collectAsStateWithLifecycle()
    val transferTasks = state.tasks
    // These holders are keyed on the repository, so switching repositories resets all
    // fresh-completion bookkeeping. freshCompletionJobs holds at most one pending timer per task
    // id. presentedFreshCompletionIds records ids that were already flashed, so a task flashes
    // once for as long as it stays completed.
    val completionTracker = remember(fileTransferRepository) { TransferCompletionTransitionTracker() }
    val freshCompletionJobs = remember(fileTransferRepository) { mutableMapOf<String, Job>() }
    val presentedFreshCompletionIds = remember(fileTransferRepository) { mutableSetOf<String>() }
    // Observable set read by the tasks overlay below. Changing it recomposes the rows with
    // isFreshComplete updated.
    var freshCompletedIds by remember(fileTransferRepository) { mutableStateOf(emptySet<String>()) }
    val baseTasks = remember(transferTasks) {
        transferTasks.map { it.toTransferTask() }
    }
    // Overlays the fresh flag onto the mapped tasks. The flag lives outside the store state.
    val tasks = remember(baseTasks, freshCompletedIds) {
        baseTasks.map { task -> task.copy(isFreshComplete = freshCompletedIds.contains(task.id)) }
    }
    // Briefly marks newly completed tasks as "fresh" so the row shows a completion state before sharing.
    LaunchedEffect(fileTransferRepository, transferTasks) {
        // Builds an id-to-status map. If ids repeat, the last task with that id wins.
        val statuses = transferTasks.associate { it.id to it.status }
        val completedIds = statuses.filterValues { it == FileTransferStatus.Completed }.keys
        // Fresh ids whose task is no longer Completed (for example retried or removed) lose their
        // timer and their marker at once.
        val staleIds = freshCompletedIds - completedIds
        staleIds.forEach { id ->
            freshCompletionJobs.remove(id)?.cancel()
        }
        freshCompletedIds = freshCompletedIds - staleIds
        // Forgets presented ids for tasks that are no longer completed, so a task that completes
        // again later can flash again.
        presentedFreshCompletionIds.retainAll(completedIds)
        // Candidates are the ids returned by completionTracker.update plus tasks whose
        // completedAtMillis falls within 2,000 ms before now; already-presented ids are then
        // removed. This lets a task that finished 1,500 ms before the screen opened still flash,
        // even though no status change was observed.
        val newlyCompletedIds = (
            completionTracker.update(statuses) +
                recentlyCompletedTaskIds(transferTasks, currentTimeMillis())
            ) - presentedFreshCompletionIds
        // Ids are marked as presented before the timers start, so a task-list update during the
        // one-second display cannot schedule the same id twice.
        presentedFreshCompletionIds.addAll(newlyCompletedIds)
        // Each new id cancels any leftover timer, is marked fresh, and gets a timer that clears it
        // after 1,000 ms. The timer removes its own map entry before clearing the marker.
        newlyCompletedIds.forEach { id ->
            freshCompletionJobs.remove(id)?.cancel()
            freshCompletedIds = freshCompletedIds + id
            freshCompletionJobs[id] = scope.launch {
                delay(FRESH_COMPLETION_DISPLAY_MILLIS)
                freshCompletionJobs.remove(id)
                freshCompletedIds = freshCompletedIds - id
            }
        }
    }
    val activeType = state.activeType
    val activeFilter = state.activeFilter
    // Keeps only tasks of the selected type that match the filter. Processing also counts Pending
    // tasks, and the Failed filter also includes Cancelled tasks.
    val filteredTasks = remember(activeType, activeFilter, tasks) {
        tasks.filter { task ->
            task.type == state.activeType.type && when (state.activeFilter) {
                TransferFilter.All -> true
                TransferFilter.Completed -> task.status == TransferStatus.Completed
                TransferFilter.Processing -> task.status == TransferStatus.Uploading ||
                    task.status == TransferStatus.Downloading ||
                    task.status == TransferStatus.Pending
                TransferFilter.Failed -> task.status == TransferStatus.Failed ||
                    task.status == TransferStatus.Cancelled
                TransferFilter.Paused -> task.status == TransferStatus.Paused
            }
        }
    }
    // feedbackHost is drawn after the scaffold so it sits above the whole screen.
    Box(modifier = Modifier.fillMaxSize()) {
        // The title text is empty because titleContent puts the type tabs in its place.
        FilesScaffold(
            title = "",
            onBack = onBack,
            titleContent = {
                TransferTypeTabs(
                    activeType = state.activeType,
                    onSelect = { type ->
                        store.dispatch(FilesTransferListIntent.SelectType(type))
                    },
                )
            },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = CozeTokens.Spacing.app(16))
                    .navigationBarsPadding(),
            ) {
                // Selecting a filter only dispatches an intent. The new filter arrives through
                // store state and then re-runs the filteredTasks computation.
                TransferTabs(
                    activeType = state.activeType,
                    activeTab = state.activeFilter,
                    onSelect = { filter ->
                        store.dispatch(FilesTransferListIntent.SelectFilter(filter))
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = CozeTokens.Spacing.app(8), bottom = CozeTokens.Spacing.app(10)),
                )
                // The list receives the active type so an empty result shows the matching
                // empty-state text.
                TransferList(
                    tasks = filteredTasks,
                    type = state.activeType,
                    onGoHome = onGoHome,
                    onAction = { task ->
                        store.dispatch(FilesTransferListIntent.ActOnTask(task.id))
                    },
                )
            }
        }
        feedbackHost()
    }
}

/**
 * Builds the store, its actor and its lifetime for the caller's composition. The callbacks are
 * wrapped with rememberUpdatedState, so the store is built once per repository and scope yet
 * always calls the latest lambdas passed in. Without the wrappers, the actor and the effect
 * collector would keep using the lambdas from the first composition.
 */
@Composable
private fun rememberFilesTransferListStore(
    repository: FileTransferRepository,
    shareCompletedTask: suspend (FileTransferTask) -> Unit,
    reporter: FileTransferShareFailureReporter,
    showFeedback: (String) -> Unit,
    showError: (String) -> Unit,
): FilesTransferListStore {
    val scope = rememberCoroutineScope()
    val currentShareCompletedTask by rememberUpdatedState(shareCompletedTask)
    val currentReporter by rememberUpdatedState(reporter)
    val currentShowFeedback by rememberUpdatedState(showFeedback)
    val currentShowError by rememberUpdatedState(showError)
    // A new repository or scope builds a new owner. The DisposableEffect below then disposes the
    // previous one.
    val owner = remember(repository, scope) {
        FeatureStoreOwner(
            store = FilesTransferListStore(
                scope = scope,
                actor = DefaultFilesTransferListActor(
                    repository = repository,
                    shareFailureReporter = FileTransferShareFailureReporter { failure ->
                        currentReporter.report(failure)
                    },
                    shareCompletedTask = { task ->
                        currentShareCompletedTask(task)
                    },
                ),
            ),
        )
    }
    // Ties the owner's disposal to its time in composition, and to its replacement when the key
    // changes.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    // Collects one-off effects for the store's lifetime. Feedback goes to the info callback and
    // Error goes to the error callback.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                is FilesTransferListEffect.Feedback -> currentShowFeedback(effect.message)
                is FilesTransferListEffect.Error -> currentShowError(effect.message)
            }
        }
    }
    return store
}

/**
 * Title-bar tab row with one selectable Box per TransferTypeTab entry. It uses Role.Tab and no
 * press indication, and announces either the current type or "switch to" for the others.
 */
@Composable
fun TransferTypeTabs(
    activeType: TransferTypeTab,
    onSelect: (TransferTypeTab) -> Unit,
) {
    Row(
        modifier = Modifier
            .testTag("files-transfer-type-tabs")
            .semantics {
                contentDescription = "传输类型切换，当前" + activeType.label
            },
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The order of the tabs follows the enum declaration order of TransferTypeTab.
        TransferTypeTab.entries.forEach { type ->
            val interactionSource = remember(type) { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .height(CozeTokens.Spacing.app(44))
                    .testTag(FilesTransferListTestTags.typeTab(type))
                    .semantics {
                        contentDescription = if (type == activeType) {
                            "当前传输类型：" + type.label
                        } else {
                            "切换至" + type.label
                        }
                    }
                    .selectable(
                        selected = type == activeType,
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.Tab,
                        onClick = { onSelect(type) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = type.label,
                    color = if (type == activeType) FilesPrimaryText else FilesMutedText,
                    style = CozeTokens.Typography.lg18Medium,
                )
            }
        }
    }
}

/**
 * Filter tab strip for the active type. Tabs are keyed by enum name.
 */
@Composable
fun TransferTabs(
    activeType: TransferTypeTab,
    activeTab: TransferFilter,
    onSelect: (TransferFilter) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The paused filter only applies to downloads.
    val tabs = TransferFilter.entries
        .filter { filter -> activeType == TransferTypeTab.Download || filter != TransferFilter.Paused }
        .map { filter -> TabItem(key = filter.name, label = filter.label) }
    // onValueChange maps the tab id back to a filter by enum name and ignores any id that matches
    // none.
    CozeTabs(
        items = tabs,
        modifier = modifier
            .testTag("files-transfer-filter-tabs")
            .semantics {
                contentDescription = activeType.label + "传输筛选，当前" + activeTab.label
            },
        value = activeTab.name,
        onValueChange = { tabId ->
            TransferFilter.entries.firstOrNull { it.name == tabId }?.let { onSelect(it) }
        },
        variant = TabVariant.Capsule,
    )
}

/**
 * Shows the empty state when there are no tasks; otherwise shows a lazy list keyed by task id.
 * Compose requires LazyColumn keys to be unique, so two tasks with the same id cannot be shown
 * together here.
 */
@Composable
fun TransferList(
    tasks: List<TransferTask>,
    type: TransferTypeTab,
    onGoHome: () -> Unit,
    onAction: (TransferTask) -> Unit,
) {
    if (tasks.isEmpty()) {
        TransferEmptyState(type = type, onGoHome = onGoHome)
    } else {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .testTag("files-transfer-list")
                .semantics {
                    contentDescription = type.label + "传输列表，" + tasks.size + "个任务"
                },
            contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.spacedBy(DriveFlatItemSpacing),
        ) {
            items(items = tasks, key = { task -> task.id }) { task ->
                TransferTaskItem(task = task, onAction = { onAction(task) })
            }
        }
    }
}

/**
 * Empty placeholder whose description text depends on the type. Only the Download type adds a
 * button that calls onGoHome.
 */
@Composable
fun TransferEmptyState(
    type: TransferTypeTab,
    onGoHome: () -> Unit,
) {
    CozeEmpty(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("files-transfer-empty")
            .semantics {
                contentDescription = type.label + "传输列表暂无内容"
            }
            .padding(top = 177.dp),
        media = {
            Icon(imageVector = CozeIcons.folder, contentDescription = null)
        },
        variant = EmptyMediaVariant.IconBorder,
        mediaSize = 56.dp,
        title = "暂无内容",
        description = if (type == TransferTypeTab.Upload) {
            "所有上传的文件将展示在这里"
        } else {
            "所有下载的文件将展示在这里\n可前往首页对话区下载文件"
        },
        color = FilesMutedText,
        content = {
            if (type == TransferTypeTab.Download) {
                CozeButton(
                    onClick = onGoHome,
                    size = ButtonSize.Default,
                    modifier = Modifier
                        .testTag("files-transfer-empty-go-home")
                        .semantics { contentDescription = "去首页下载文件" },
                ) {
                    Text("去首页下载文件", style = CozeTokens.Typography.base16)
                }
            }
        },
    )
}

/**
 * A single transfer row: icon, name, status line, an optional progress bar and an action slot.
 * Both the row and the action button call the same onAction.
 */
@Composable
fun TransferTaskItem(
    task: TransferTask,
    onAction: () -> Unit,
) {
    // Only finished downloads that are no longer in their fresh completion state are tappable rows.
    val rowClickable = task.type == FileTransferType.Download &&
        task.status == TransferStatus.Completed &&
        !task.isFreshComplete
    // The Button role is set only when the row is clickable, so disabled rows are not announced as
    // buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(FilesTransferListTestTags.taskRow(task.id))
            .semantics {
                contentDescription = transferTaskDescription(task)
            }
            .cozeClickable(
                enabled = rowClickable,
                color = FilesPressedBackground,
                role = if (rowClickable) Role.Button else null,
                onClick = onAction,
            )
            .padding(vertical = DriveFlatItemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TransferFileIcon(task = task)
        Spacer(modifier = Modifier.width(DriveFlatItemContentGap))
        Column(
            modifier = Modifier
                .weight(1f)
                .clipToBounds(),
            verticalArrangement = Arrangement.spacedBy(DriveFlatItemTextGap),
        ) {
            Text(
                text = task.name,
                modifier = Modifier.fillMaxWidth(),
                color = FilesPrimaryText,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            TransferStatusLine(task = task)
            if (task.showsProgress) {
                // A Pending task with a blank file URL and zero progress shows an indeterminate
                // bar and a "preparing download" description instead of a percentage.
                val isPreparing = task.status == TransferStatus.Pending &&
                    task.fileUrl.isBlank() &&
                    task.progress == 0f
                // progress is treated as 0–100 here. For example, 45.7 draws a 0.457 bar and is
                // announced as "45%", because toInt truncates.
                val progressModifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .testTag(FilesTransferListTestTags.taskProgress(task.id))
                    .semantics {
                        contentDescription = if (isPreparing) {
                            task.name + "正在准备下载"
                        } else {
                            task.name + "进度 " + task.progress.toInt() + "%"
                        }
                    }
                if (isPreparing) {
                    LinearProgressIndicator(
                        modifier = progressModifier,
                        color = task.progressColor,
                        backgroundColor = Color.Transparent,
                    )
                } else {
                    LinearProgressIndicator(
                        progress = task.progress / 100f,
                        modifier = progressModifier,
                        color = task.progressColor,
                        backgroundColor = Color.Transparent,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
        Box(
            modifier = Modifier.size(DriveFlatItemActionSize),
            contentAlignment = Alignment.Center,
        ) {
            TransferAction(
                task = task,
                onAction = onAction,
            )
        }
    }
}

/**
 * Thumbnail or type icon for the task. It is keyed by task id, so the image state follows the task
 * when rows move.
 */
@Composable
private fun TransferFileIcon(task: TransferTask) {
    DriveItemIcon(
        name = task.name,
        isFolder = false,
        thumbnailUrl = task.thumbnailUrl,
        fileUrl = task.fileUrl,
        mimeType = task.mimeType,
        modifier = Modifier.size(DriveFlatItemIconSize),
        contentDescription = null,
        key = task.id,
    )
}

/**
 * Status line under the name. For Failed tasks, the size is hidden and a non-blank errorMessage
 * replaces the status text. While a task is fresh, "100%" replaces the status text.
 */
@Composable
private fun TransferStatusLine(task: TransferTask) {
    val visibleFailureText = task.status == TransferStatus.Failed
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (task.size.isNotBlank() && !visibleFailureText) {
            Text(
                text = task.size,
                color = FilesTertiaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.mini13,
            )
        }
        if (!task.isFreshComplete) {
            Text(
                text = if (visibleFailureText && task.errorMessage.isNotBlank()) task.errorMessage else task.statusText,
                modifier = Modifier.weight(1f, fill = false),
                color = task.statusTextColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.mini13,
            )
        }
        if (task.isFreshComplete) {
            Text(
                text = "100%",
                color = FilesTertiaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.mini13,
            )
        }
    }
}

/**
 * Draws the action button, or nothing. It returns early for completed uploads, for downloads that
 * are pending or downloading without a file URL, for cancelled tasks unless they are uploads with
 * retry available, and (inside the icon when) for failed tasks without retry.
 */
@Composable
fun TransferAction(
    task: TransferTask,
    onAction: () -> Unit,
) {
    if (task.type == FileTransferType.Upload && task.status == TransferStatus.Completed) return
    if (
        task.type == FileTransferType.Download &&
        (task.status == TransferStatus.Pending || task.status == TransferStatus.Downloading) &&
        task.fileUrl.isBlank()
    ) return
    if (
        task.status == TransferStatus.Cancelled &&
        (task.type != FileTransferType.Upload || !task.retryAvailable)
    ) return
    val defaultIcon = when (task.status) {
        TransferStatus.Pending -> if (task.type == FileTransferType.Download) CozeIcons.pause else CozeIcons.circleStop
        TransferStatus.Uploading -> CozeIcons.circleStop
        TransferStatus.Downloading -> CozeIcons.pause
        TransferStatus.Paused -> CozeIcons.play
        TransferStatus.Failed -> if (task.retryAvailable) CozeIcons.refreshCw else return
        TransferStatus.Cancelled -> CozeIcons.play
        // A fresh completion shows a check icon, which is tinted green and disabled below. After
        // the timer clears it, the share icon appears.
        TransferStatus.Completed -> if (task.isFreshComplete) CozeIcons.check else CozeIcons.cozShare
    }
    val defaultLabel = when (task.status) {
        TransferStatus.Pending,
        TransferStatus.Uploading,
        TransferStatus.Downloading,
        -> "暂停"
        TransferStatus.Paused -> "继续"
        TransferStatus.Failed -> "重试"
        // Because of the earlier return, this re-upload label is reached only for cancelled
        // uploads that have retry available.
        TransferStatus.Cancelled -> "重新上传"
        TransferStatus.Completed -> if (task.isFreshComplete) "完成" else "分享"
    }
    // Uploads that are pending or uploading always show a stop icon labelled "cancel upload",
    // overriding the pause mapping above.
    val icon: ImageVector = if (task.type == FileTransferType.Upload &&
        (task.status == TransferStatus.Pending || task.status == TransferStatus.Uploading)
    ) {
        CozeIcons.circleStop
    } else {
        defaultIcon
    }
    val label = if (task.type == FileTransferType.Upload && (task.status == TransferStatus.Pending || task.status == TransferStatus.Uploading)) {
        "取消上传"
    } else {
        defaultLabel
    }
    // The fresh check mark is for display only. Taps are disabled until the fresh flag clears.
    val actionClickable = !task.isFreshComplete
    Box(
        modifier = Modifier
            .size(DriveFlatItemActionSize)
            .testTag(FilesTransferListTestTags.taskAction(task.id))
            .semantics { contentDescription = label }
            .cozeClickable(
                enabled = actionClickable,
                role = Role.Button,
                onClick = onAction,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(DriveFlatItemActionIconSize),
            tint = if (task.isFreshComplete) CozeTheme.colorScheme.transGreen100 else FilesTertiaryText,
        )
    }
}

/**
 * Maps a repository task to its display form. The status text is computed in the given time zone,
 * the system default unless one is passed. isFreshComplete is not passed here; the full screen
 * sets it afterwards through copy.
 */
private fun FileTransferTask.toTransferTask(
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): TransferTask {
    val status = transferStatus()
    return TransferTask(
        id = id,
        name = name,
        size = sizeText,
        progress = progress,
        status = status,
        type = type,
        statusText = transferStatusText(status, timeZone),
        errorMessage = errorMessage,
        fileUrl = fileUrl,
        thumbnailUrl = thumbnailUrl,
        mimeType = mimeType,
        localUri = localUri,
        retryAvailable = retryAvailable,
    )
}

/**
 * In-progress states show truncated percentages, so 99.9 becomes "99%". A Pending download without
 * a file URL adds speed text. Failed text names upload or download, and Completed uses the
 * completion time formatting below.
 */
private fun FileTransferTask.transferStatusText(status: TransferStatus, timeZone: TimeZone): String = when (status) {
    TransferStatus.Pending -> if (type == FileTransferType.Download && fileUrl.isBlank()) {
        pendingArchiveTransferStatusText(speedText = speedText, progress = progress)
    } else {
        "${progress.toInt()}%"
    }
    TransferStatus.Uploading -> "${progress.toInt()}%"
    TransferStatus.Downloading -> "${progress.toInt()}%"
    TransferStatus.Paused -> "已暂停"
    TransferStatus.Failed -> "${if (type == FileTransferType.Upload) "上传" else "下载"}失败，请重试"
    TransferStatus.Cancelled -> "已取消"
    TransferStatus.Completed -> completedTransferStatusText(
        completedAtMillis = completedAtMillis,
        completedAtText = completedAtText,
        type = type,
        timeZone = timeZone,
    )
}

/**
 * Keeps downloads whose activity time lies in (now − 7 days, now]. Activity time is
 * updatedAtMillis if positive, else completedAtMillis if positive, else now, so a task with no
 * timestamps always passes. With now = 1,000,000,000,000, visibleStart is 999,395,200,000. A task
 * updated exactly at that value is excluded because the lower check is strict, and future
 * timestamps are excluded as well.
 */
internal fun recentDownloadTasks(
    tasks: List<FileTransferTask>,
    currentTimeMillis: Long,
): List<FileTransferTask> {
    val visibleStart = currentTimeMillis - RECENT_DOWNLOAD_WINDOW_MILLIS
    return tasks
        .filter { task ->
            task.type == FileTransferType.Download && run {
                val activityAt = task.updatedAtMillis.takeIf { it > 0L }
                    ?: task.completedAtMillis.takeIf { it > 0L }
                    ?: currentTimeMillis
                activityAt > visibleStart && activityAt <= currentTimeMillis
            }
        }
}

/**
 * A one-to-one mapping. Because the when is exhaustive, a new FileTransferStatus value will not
 * compile until it is mapped here.
 */
private fun FileTransferTask.transferStatus(): TransferStatus = when (status) {
    FileTransferStatus.Pending -> TransferStatus.Pending
    FileTransferStatus.Uploading -> TransferStatus.Uploading
    FileTransferStatus.Downloading -> TransferStatus.Downloading
    FileTransferStatus.Paused -> TransferStatus.Paused
    FileTransferStatus.Completed -> TransferStatus.Completed
    FileTransferStatus.Failed -> TransferStatus.Failed
    FileTransferStatus.Cancelled -> TransferStatus.Cancelled
}

/**
 * Trims the speed and appends the truncated percentage. For example, " 1.2MB/s " with 37.8 gives
 * "1.2MB/s 37%", and a blank speed gives just "37%".
 */
internal fun pendingArchiveTransferStatusText(
    speedText: String,
    progress: Float,
): String {
    val speed = speedText.trim()
    val progressText = "${progress.toInt()}%"
    return if (speed.isNotBlank()) "$speed $progressText" else progressText
}

/**
 * Downloads trim the text and drop a trailing " 保存", so "14:05 保存" becomes "14:05". Uploads show
 * "已完成" when the text is blank, keep text that already ends in "完成", and otherwise append " 完成",
 * so "14:05" becomes "14:05 完成".
 */
internal fun completedTransferStatusText(
    completedAtText: String,
    type: FileTransferType = FileTransferType.Download,
): String {
    val completedAt = completedAtText.trim()
    return if (type == FileTransferType.Download) {
        completedAt.removeSuffix(" 保存").trimEnd()
    } else if (completedAt.isBlank()) {
        "已完成"
    } else if (completedAt.endsWith("完成")) {
        completedAt
    } else {
        "$completedAt 完成"
    }
}

/**
 * Formats completedAtMillis when it is positive; otherwise uses completedAtText. The result then
 * goes through the text-based overload above for type-specific wording.
 */
internal fun completedTransferStatusText(
    completedAtMillis: Long,
    completedAtText: String,
    type: FileTransferType = FileTransferType.Download,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    val text = if (completedAtMillis > 0L) {
        formatTransferCompletionTime(completedAtMillis, timeZone) ?: completedAtText
    } else {
        completedAtText
    }
    return completedTransferStatusText(completedAtText = text, type = type)
}

/**
 * Formats only the hour and minute in the given zone, zero-padded, so 9:05 local time becomes
 * "09:05". The date is dropped.
 */
private fun formatTransferCompletionTime(
    completedAtMillis: Long,
    timeZone: TimeZone,
): String? {
    val dateTime = Instant.fromEpochMilliseconds(completedAtMillis)
        .toLocalDateTime(timeZone)
    return "${
        dateTime.hour.toString().padStart(2, '0')
    }:${
        dateTime.minute.toString().padStart(2, '0')
    }"
}

/**
 * Selects completed tasks with a positive timestamp that is not in the future and no more than
 * 2,000 ms old, inclusive. With now = 10,000, a completion at 8,000 qualifies and one at 7,999
 * does not.
 */
internal fun recentlyCompletedTaskIds(
    tasks: List<FileTransferTask>,
    currentTimeMillis: Long,
): Set<String> {
    return tasks
        .filter { task ->
            task.status == FileTransferStatus.Completed &&
                task.completedAtMillis > 0L &&
                task.completedAtMillis <= currentTimeMillis &&
                currentTimeMillis - task.completedAtMillis <= RECENT_COMPLETION_WINDOW_MILLIS
        }
        .map(FileTransferTask::id)
        .toSet()
}

/**
 * Builds the row's spoken description. The Failed check comes before the fresh check, and blank
 * parts are dropped before joining with "，". For example, name "a.pdf", size "2MB" and status
 * "45%" give "a.pdf，2MB，45%".
 */
internal fun transferTaskDescription(task: TransferTask): String {
    val status = when {
        task.status == TransferStatus.Failed -> task.errorMessage.ifBlank { task.statusText }
        task.isFreshComplete -> "100%"
        else -> task.statusText
    }
    return listOf(task.name, task.size.takeIf { it.isNotBlank() }, status.takeIf { it.isNotBlank() })
        .filterNotNull()
        .joinToString("，")
}
