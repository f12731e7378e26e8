/*
 * Builds the click handler for a plan file entry's delete control. For a File entry it reports a
 * "delete" tracking event and then stores the file in pendingDelete. Any other entry does nothing.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskFile

@Suppress("FunctionName")
internal fun PlanFileDeleteAction(
    entry: LegacyPlanFileEntry,
    productTrackingReporter: PlanMatterProductTrackingReporter,
    task: TaskDetail,
    pendingDelete: MutableState<TaskFile?>,
): () -> Unit = {
    (entry as? LegacyPlanFileEntry.File)?.value?.let { file ->
        productTrackingReporter.reportSafely(
            taskFileTrackingEvent(task.taskId, file, "delete", "plan_file"),
        )
        // The file is only recorded here, not removed, and the tracking event has already been
        // sent by this point.
        pendingDelete.value = file
    }
}
