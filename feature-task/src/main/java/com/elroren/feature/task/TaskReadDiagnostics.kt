package com.elroren.feature.task

import java.util.concurrent.CancellationException

const val TaskInitialReadFailureMessage = "[useReportTaskRead] OperateTask(Read) failed"

const val TaskProgressReadFailureMessage = "[ReadProcess] OperateTask read report failed"

/**
 * Discards every failure.
 */
val NoopTaskReadTechnicalReporter: TaskReadTechnicalReporter = TaskReadTechnicalReporter { }

/**
 * Never throws for a failing block except on cancellation. The caller always gets the block's own
 * exception in the Result, even when the reporter throws.
 */
suspend fun reportTaskReadWithDiagnostics(
  reporter: TaskReadTechnicalReporter,
  message: String,
  api: String,
  scene: String,
  block: suspend () -> Unit,
): Result<Unit> = runCatching {
  block()
}.onFailure { error ->
  // Cancellation is propagated; any other failure is reported and returned as a failed Result.
  if (error is CancellationException) throw error
  // A failing reporter must not hide the original error.
  runCatching {
    reporter.report(
      TaskReadTechnicalFailure(
        message = message,
        api = api,
        scene = scene,
        error = error,
      ),
    )
  }
}
