package com.elroren.launcher

import com.elroren.domain.report.ProjectReportSubmission
import com.elroren.domain.report.ReportDetail
import com.elroren.domain.report.ReportReason
import com.elroren.domain.report.ReportRepository
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import java.util.concurrent.CancellationException

/**
 * Forwards every call to the delegate, reporting detail and submit failures to the crash reporter.
 */
internal class DiagnosticReportRepository(
    private val delegate: ReportRepository,
    private val slardar: CozeSlardarReporter,
    private val actionExecution: ActionExecutionContract?,
) : ReportRepository {

    override suspend fun getReportDetail(reportId: String): Result<ReportDetail> {
        return invokePreservingThrownFailure(
            message = "load report detail failed",
            operation = "detail_load",
            api = "GetReportDetail",
        ) {
            // Returned failures are reported here; thrown ones are reported by the wrapper, so
            // each failure is reported once.
            delegate.getReportDetail(reportId)
                .onFailure { error ->
                    reportFailureSafely(
                        message = "load report detail failed",
                        operation = "detail_load",
                        api = "GetReportDetail",
                        error = error,
                    )
                }
        }
    }

    /**
     * Reason loading is not instrumented; its failures pass through unreported.
     */
    override suspend fun getReportReasons(): Result<List<ReportReason>> {
        return delegate.getReportReasons()
    }

    override suspend fun submitProjectReport(submission: ProjectReportSubmission): Result<Unit> {
        return executeReportSubmitAction(actionExecution) {
            invokePreservingThrownFailure(
                message = "submit report failed",
                operation = "submit",
                api = "ReportSubmit",
            ) {
                delegate.submitProjectReport(submission)
                    .onFailure { error ->
                        reportFailureSafely(
                            message = "submit report failed",
                            operation = "submit",
                            api = "ReportSubmit",
                            error = error,
                        )
                    }
            }
        }
    }

    private suspend fun <T> invokePreservingThrownFailure(
        message: String,
        operation: String,
        api: String,
        block: suspend () -> T,
    ): T {
        return try {
            block()
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown before the generic catch so coroutine cancellation
            // propagates and is never reported as an error.
            throw cancellation
        } catch (error: Throwable) {
            reportFailureSafely(
                message = message,
                operation = operation,
                api = api,
                error = error,
            )
            // The original throwable is rethrown unchanged after reporting.
            throw error
        }
    }

    private fun reportFailureSafely(
        message: String,
        operation: String,
        api: String,
        error: Throwable,
    ) {
        // A failed Result can carry a CancellationException; skip it so cancellations are not
        // logged as failures.
        if (error is CancellationException) return
        // Any exception from the reporter is swallowed, so reporting never replaces the delegate's
        // failure or result.
        try {
            slardar.error(
                message = message,
                throwable = error,
                attributes = mapOf(
                    "module" to "report",
                    "scene" to "project_report",
                    "operation" to operation,
                    "api" to api,
                ),
            )
        } catch (_: Throwable) {
            // Preserve the repository's original failure.
        }
    }
}
