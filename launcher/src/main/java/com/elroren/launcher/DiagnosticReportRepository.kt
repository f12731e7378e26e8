/*
 * Wraps a ReportRepository so that failures when loading a report detail or submitting a project
 * report are sent to the Slardar error reporter, while the caller still receives the original
 * Result or exception. Reason listing passes straight through. Submission also runs inside
 * executeReportSubmitAction, which hands the work to an optional ActionExecutionContract under
 * ReportProjectSubmitAction and recovers the business outcome if that contract itself fails.
 * createCozeProductionReportRepository builds the production chain, with CozeReportRepository
 * inside this wrapper.
 */
package com.elroren.launcher

import com.elroren.api.basic_api.BasicApiApi
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApi
import com.elroren.data.report.CozeReportRepository
import com.elroren.domain.report.ProjectReportSubmission
import com.elroren.domain.report.ReportDetail
import com.elroren.domain.report.ReportReason
import com.elroren.domain.report.ReportRepository
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import java.util.concurrent.CancellationException

internal class DiagnosticReportRepository(
    private val delegate: ReportRepository,
    private val slardar: CozeSlardarReporter,
    private val actionExecution: ActionExecutionContract?,
) : ReportRepository {

    override suspend fun getReportDetail(reportId: String): Result<ReportDetail> {
        // A failed Result is reported through onFailure, and a thrown exception is reported
        // through the surrounding wrapper, so each failure is reported through only one of the two
        // paths.
        return invokePreservingThrownFailure(
            message = "load report detail failed",
            operation = "detail_load",
            api = "GetReportDetail",
        ) {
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

    override suspend fun getReportReasons(): Result<List<ReportReason>> {
        // Failures here are returned unchanged and are not reported.
        return delegate.getReportReasons()
    }

    override suspend fun submitProjectReport(submission: ProjectReportSubmission): Result<Unit> {
        // The action wrapper sits outermost, so the contract classifies the Result only after any
        // failure has been reported.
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
            throw cancellation
        } catch (error: Throwable) {
            reportFailureSafely(
                message = message,
                operation = operation,
                api = api,
                error = error,
            )
            // Rethrowing the same error after reporting keeps the caller's failure identical to
            // the inner repository's.
            throw error
        }
    }

    private fun reportFailureSafely(
        message: String,
        operation: String,
        api: String,
        error: Throwable,
    ) {
        // A cancellation carried inside a failed Result is skipped too, matching the
        // thrown-cancellation path.
        if (error is CancellationException) return
        try {
            slardar.error(
                message = message,
                error = error,
                categories = mapOf(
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

/**
 * These two constants hold the same text as the literal messages passed inside
 * DiagnosticReportRepository.
 */
const val ReportDetailLoadFailureMessage: String = "load report detail failed"

const val ReportSubmitFailureMessage: String = "submit report failed"

/**
 * This is the descriptor under which executeReportSubmitAction classifies every submission.
 */
val ReportProjectSubmitAction = ActionDescriptor(
    module = "report",
    scene = "project",
    actionType = "submit",
    flowName = "project_report",
)

fun createCozeProductionReportRepository(
    basicApi: BasicApiApi,
    interactionApi: FlowMarketplaceInteractionApi,
    httpClient: CozeNetworkService,
    cozeWebBaseUrl: String,
    currentUserIdProvider: suspend () -> String?,
    currentTimeMillisProvider: () -> Long,
    slardar: CozeSlardarReporter,
    actionExecution: ActionExecutionContract?,
): ReportRepository = DiagnosticReportRepository(
    CozeReportRepository(
        basicApi = basicApi,
        interactionApi = interactionApi,
        httpClient = httpClient,
        cozeWebBaseUrl = cozeWebBaseUrl,
        currentUserIdProvider = { currentUserIdProvider().orEmpty() },
        currentTimeMillisProvider = currentTimeMillisProvider,
    ),
    slardar,
    actionExecution,
)

/**
 * Runs [block] as the classified report submit action. If the action execution fails,
 * the business result or error is surfaced when known; if the block never started,
 * it is run directly instead.
 */
suspend fun <T> executeReportSubmitAction(
    actionExecution: ActionExecutionContract?,
    block: suspend () -> Result<T>,
): Result<T> {
    // With no contract, the block runs exactly once and its Result is returned as is.
    if (actionExecution == null) return block()
    // The lambda writes these locals, so the business outcome survives even if executeClassified
    // throws.
    var blockStarted = false
    var businessResult: Result<T>? = null
    var businessThrowable: Throwable? = null
    var failure: Throwable? = null
    try {
        return actionExecution.executeClassified(
            descriptor = ReportProjectSubmitAction,
            outcomeOf = { result ->
                if (result.isSuccess) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE
            },
        ) {
            blockStarted = true
            try {
                val result = block()
                // The Result is recorded before the cancellation check, so a cancelled Result is
                // still returned at the end, even though the lambda throws it.
                businessResult = result
                val resultError = result.exceptionOrNull()
                if (resultError is CancellationException) throw resultError
                result
            } catch (error: Throwable) {
                // This records a throwable only when block itself threw, not when a recorded
                // Result is rethrown as cancellation.
                if (businessResult == null) businessThrowable = error
                throw error
            }
        }
    } catch (error: Throwable) {
        // The contract's failure is held here instead of propagating, so the recorded business
        // outcome can take precedence.
        failure = error
    }
    // A recorded Result wins. For example, if block returned a failure and the contract then
    // threw, the caller gets that failure Result.
    businessResult?.let { return it }
    businessThrowable?.let { throw it }
    if (blockStarted) throw checkNotNull(failure)
    // Reaching this line means the contract failed before it ever invoked the lambda, so the block
    // runs directly, once.
    return block()
}
