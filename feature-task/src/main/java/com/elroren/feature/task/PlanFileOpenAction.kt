/*
 * Builds the click handler for a plan file entry. A Folder entry writes its path into folderPath.
 * A File entry is renamed to its displayName and then passed to dispatchTaskFileOpen with the task
 * id and the "plan_file" source.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskFile

@Suppress("FunctionName")
internal fun PlanFileOpenAction(
    entry: LegacyPlanFileEntry,
    task: TaskDetail,
    onOpenTaskFile: ((TaskFile, String, String) -> Unit)?,
    folderPath: MutableState<String?>,
): () -> Unit = {
    when (entry) {
        is LegacyPlanFileEntry.Folder -> {
            // Opening a folder only changes this state, and nothing is dispatched.
            folderPath.value = entry.path
        }
        is LegacyPlanFileEntry.File -> dispatchTaskFileOpen(
            entry.value.copy(name = entry.displayName),
            task.taskId,
            "plan_file",
            onOpenTaskFile,
        )
    }
}
