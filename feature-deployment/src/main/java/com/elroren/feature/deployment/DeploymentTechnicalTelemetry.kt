/*
 * Defines fixed log messages for deployment failures, each tagged in brackets with the list, page
 * or operations area it comes from. It also provides a reporter that ignores everything, and a
 * helper that reports without letting the reporter's own exceptions escape.
 */
package com.elroren.feature.deployment

const val DeploymentListLoadFailureMessage: String = "[DeploymentList] load failed"

const val DeploymentListLoadMoreFailureMessage: String = "[DeploymentList] load more failed"

const val DeploymentAgentPickerActionFailureMessage: String =
    "[DeploymentPage] run agent picker action failed"

const val DeploymentQrCodeSaveFailureMessage: String = "[DeploymentPage] save QR code failed"

const val DeploymentCopyLinkFailureMessage: String =
    "[DeploymentOperations] copy link failed"

const val DeploymentOpenItemFailureMessage: String =
    "[DeploymentOperations] open item failed"

const val DeploymentStatusChangeFailureMessage: String =
    "[DeploymentOperations] change status failed"

const val DeploymentDeleteFailureMessage: String =
    "[DeploymentOperations] delete application failed"

/**
 * Discards every failure. It suits callers that need a reporter but want no reporting.
 */
val NoopDeploymentTechnicalReporter: DeploymentTechnicalReporter =
    DeploymentTechnicalReporter { }

/**
 * Builds the DeploymentTechnicalFailure from the three arguments so callers need not build it. Any
 * Throwable that report raises stops here, so reporting cannot interrupt the caller's own failure
 * handling.
 */
fun DeploymentTechnicalReporter.reportFailureSafely(
    message: String,
    operation: String,
    error: Throwable,
) {
    try {
        report(
            DeploymentTechnicalFailure(
                message = message,
                operation = operation,
                error = error,
            ),
        )
    } catch (_: Throwable) {
        // Failures raised by the reporter itself are ignored.
    }
}
