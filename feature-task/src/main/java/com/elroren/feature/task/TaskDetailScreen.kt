/*
 * Builds one TaskDetailStore per repository, task id, query, type and coroutine scope, wraps it in
 * a FeatureStoreOwner that a DisposableEffect disposes, and renders the TaskDetailUiState the
 * store publishes. Two LaunchedEffects feed the store: one sends ScreenVisible and then relays
 * effects for as long as that store lives, the other resends the page lifecycle whenever
 * pageActive changes. App foreground and network are always passed as true; only pageActive
 * varies.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * A task's detail page (the legacy task route): a TaskDetailStore over the repository loads the
 * task by id, query and type and follows its changes while the page is active; the loaded task
 * shows its messages read-only (LegacyTaskReadOnlyMessages) with its files opening through
 * onOpenTaskFile (file and task id), and "再问一次" hands over to onAskAgain. Empty and failed
 * loads show their message. The store's effects go back or show a toast.
 */
@Composable
fun TaskDetailScreen(
    repository: TaskDetailRepository,
    taskId: String,
    query: String,
    taskType: String,
    onBack: () -> Unit,
    onOpenTaskFile: (TaskFile, String) -> Unit,
    onAskAgain: () -> Unit,
    pageActive: Boolean = true,
    actionExecution: ActionExecutionContract? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
) {
    // The store's work runs in this composition's scope, so it is cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Any changed key builds a new store; pageActive, actionExecution and transitionObserver are
    // not keys, so pageActive only seeds initialLifecycle and later changes arrive through the
    // LaunchedEffect below.
    val storeOwner = remember(repository, taskId, query, taskType, scope) {
        FeatureStoreOwner(
            TaskDetailStore(
                scope = scope,
                taskId = taskId,
                query = query,
                taskType = taskType,
                initialLifecycle = TaskDetailPageLifecycle(pageActive, isAppForeground = true, isNetworkAvailable = true),
                actor = DefaultTaskDetailActor(repository),
                actionExecution = actionExecution,
                transitionObserver = transitionObserver,
            ),
        )
    }
    // Keyed on the owner, so a replaced or departing store is disposed once.
    DisposableEffect(storeOwner) { FeatureStoreDisposable(storeOwner) }
    val store = storeOwner.store
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started.
    val state by store.state.collectAsStateWithLifecycle()
    // Collection runs in the same coroutine after ScreenVisible, so it lasts until the store
    // changes or the screen leaves.
    LaunchedEffect(store) {
        store.dispatch(TaskDetailIntent.ScreenVisible)
        store.effects.collect { effect ->
            when (effect) {
                // NavigateBack calls the same onBack as the toolbar arrow.
                TaskDetailEffect.NavigateBack -> onBack()
                is TaskDetailEffect.ShowText -> CozeToastManager.showText(effect.message)
            }
        }
    }
    // Also runs on first composition, so the store gets the lifecycle it started with once more.
    LaunchedEffect(store, pageActive) {
        store.dispatch(
            TaskDetailIntent.LifecycleChanged(TaskDetailPageLifecycle(pageActive, isAppForeground = true, isNetworkAvailable = true)),
        )
    }
    val icons = rememberTaskDetailIcons()
    // Loading, Empty and Error share the fixed title and back arrow; only Loaded uses the task's
    // title, falling back when it is blank.
    when (val content = state.content) {
        TaskDetailUiState.Loading -> TaskScaffold(title = "任务详情", CozeIcons.arrowLeft, onBack = onBack) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("加载中", color = taskMutedText) }
        }
        is TaskDetailUiState.Empty -> TaskScaffold(title = "任务详情", CozeIcons.arrowLeft, onBack = onBack) {
            TaskStateContent(CozeIcons.inbox, "暂无内容", content.message)
        }
        is TaskDetailUiState.Error -> TaskScaffold(title = "任务详情", CozeIcons.arrowLeft, onBack = onBack) {
            TaskStateContent(CozeIcons.circleAlert, "任务加载失败", content.message)
        }
        is TaskDetailUiState.Loaded -> {
            val task = content.task
            TaskScaffold(title = task.title.ifBlank { "任务详情" }, CozeIcons.arrowLeft, onBack = onBack) {
                Column(Modifier.fillMaxSize()) {
                    // Files open with the loaded task's own id; a list click whose index is
                    // outside the list does nothing.
                    LegacyTaskReadOnlyMessages(
                        messages = task.messages,
                        taskId = task.taskId,
                        taskFiles = task.files,
                        icons = icons,
                        onFileClick = { file -> onOpenTaskFile(file, task.taskId) },
                        onListFileClick = { files, index -> files.getOrNull(index)?.let { onOpenTaskFile(it, task.taskId) } },
                        modifier = Modifier.weight(1f),
                    )
                    // Sits below the messages, which take the remaining height through weight(1f).
                    CozeButton(
                        onClick = onAskAgain,
                        modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s4),
                    ) { Text("再问一次") }
                }
            }
        }
    }
}
