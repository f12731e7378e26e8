/*
 * Reports a loaded task's read progress through the diagnostics wrapper. The progress is stored in
 * state only after the report succeeds.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState

import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailRepository

internal suspend fun trackReadProgress(
    reporter: TaskReadTechnicalReporter,
    repository: TaskDetailRepository,
    loadedTask: TaskDetail,
    progress: String,
    reportedReadProgress: MutableState<String>,
) {
    reportTaskReadWithDiagnostics(
        reporter,
        "[ReadProcess] OperateTask read report failed",
        "OperateTask",
        "read_progress_report",
    ) {
        // Any failure from the repository is rethrown here, so the wrapper sees it as a failed
        // block.
        reportReadProgress(repository, loadedTask, progress)
    }.onSuccess {
        // A failed report leaves the previously reported value in place, so the state holds the
        // last accepted progress.
        reportedReadProgress.value = progress
    }
}
