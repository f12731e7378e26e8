/*
 * One extension passes a Result's failure to a reporter and returns that Result unchanged. A
 * second function picks the stage tag for a list load.
 */
package com.elroren.feature.enterprise

import java.util.concurrent.CancellationException

internal fun <T> Result<T>.reportOrganizationTechnicalFailure(
    reporter: OrganizationTechnicalReporter,
    operation: OrganizationTechnicalOperation,
    stage: OrganizationTechnicalStage,
): Result<T> {
    val error = exceptionOrNull()
    // Cancellation is skipped; on the JVM, coroutine cancellation uses this same exception type.
    if (error != null && error !is CancellationException) {
        // An exception thrown by the reporter is swallowed, so the Result is returned unchanged.
        runCatching {
            reporter.report(
                OrganizationTechnicalFailure(
                    operation = operation,
                    stage = stage,
                    error = error,
                )
            )
        }
    }
    return this
}

/**
 * Refreshing wins over a keyword. A blank keyword such as "  " counts as no keyword and gives
 * Initial.
 */
internal fun organizationListTechnicalStage(refreshing: Boolean, keyword: String): OrganizationTechnicalStage =
    when {
        refreshing -> OrganizationTechnicalStage.Refresh
        keyword.isNotBlank() -> OrganizationTechnicalStage.Search
        else -> OrganizationTechnicalStage.Initial
    }
