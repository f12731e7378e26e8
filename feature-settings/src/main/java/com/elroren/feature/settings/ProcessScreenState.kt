/*
 * Holds the process screen's Compose state, with each value in its own MutableState holder that
 * starts empty, null, false or zero. Other code reads and writes these holders directly. The
 * running, completed, cursor, has-more, generation and initial-load holders have the same types as
 * the parameters of terminateAndReload.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.elroren.domain.process.BackgroundProcessTask

class ProcessScreenState {
    internal val activeTabState: MutableState<ProcessTab> = mutableStateOf(ProcessTab.Running)
    /**
     * Both task holders start null, meaning no task is picked.
     */
    internal val selectedTaskState: MutableState<ProcessTask?> = mutableStateOf(null)
    internal val terminateTaskState: MutableState<ProcessTask?> = mutableStateOf(null)
    internal val runningTasksState: MutableState<List<BackgroundProcessTask>> = mutableStateOf(emptyList())
    internal val completedTasksState: MutableState<List<BackgroundProcessTask>> = mutableStateOf(emptyList())
    /**
     * Together with completedHasMoreState, starts at null and false before any completed list has
     * been stored.
     */
    internal val completedCursorState: MutableState<String?> = mutableStateOf(null)
    internal val completedHasMoreState: MutableState<Boolean> = mutableStateOf(false)
    internal val refreshingCompletedState: MutableState<Boolean> = mutableStateOf(false)
    internal val loadingMoreCompletedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * A Long counter starting at 0 that is handed on to loadProcesses with the list holders.
     */
    internal val processRefreshGenerationState: MutableState<Long> = mutableStateOf(0L)
    internal val initialLoadCompletedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Empty map at start; keyed by String.
     */
    internal val agentResolutionsState: MutableState<Map<String, ProcessAgentResolution>> = mutableStateOf(emptyMap())
}
