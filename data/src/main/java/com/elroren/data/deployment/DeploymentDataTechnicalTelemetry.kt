/*
 * Runs a suspending data stage and reports any failure other than cancellation through the
 * reporter, then rethrows the same error to the caller. The reporting goes through reportSafely,
 * which wraps the details in a DeploymentDataTechnicalFailure and drops any error the reporter
 * throws.
 */
package com.elroren.data.deployment

import java.util.concurrent.CancellationException

const val DeploymentAgentPickerActionDataFailureMessage = "[DeploymentPage] run agent picker action failed"
const val DeploymentAgentPluginInstallDataFailureMessage = "[DeploymentAgentPicker] add plugin failed"
const val DeploymentAgentPluginStatusesDataFailureMessage = "[DeploymentAgentPlugin] list statuses failed"
const val DeploymentHistoryTypeFailureMessage = "[DeploymentList] resolve history type failed"

internal suspend fun <T> runDeploymentDataStage(
    reporter: DeploymentDataTechnicalReporter,
    message: String,
    operation: String,
    block: suspend () -> T,
): T = try {
    block()
} catch (error: CancellationException) {
    throw error
} catch (error: Throwable) {
    reporter.reportSafely(
        message = message,
        operation = operation,
        error = error,
    )
    throw error
}

internal fun DeploymentDataTechnicalReporter.reportSafely(
    message: String,
    operation: String,
    error: Throwable,
) {
    // Catching Throwable here means a failing reporter cannot replace or hide the original error
    // that the caller is about to rethrow.
    try {
        report(
            DeploymentDataTechnicalFailure(
                message = message,
                operation = operation,
                error = error,
            ),
        )
    } catch (reportingError: Throwable) {
        // A failing reporter is ignored.
        Unit
    }
}
