/*
 * Runs the text and QR project-invite share actions and reports their failures to a technical
 * reporter, whose own faults are swallowed. The QR path captures a poster and passes its bytes to
 * perform. When an action execution is supplied, that path runs inside the execution's classified
 * block and attaches the operation id to its token. A result or failure recorded inside that block
 * decides what the caller gets. Cancellation is never reported.
 */
package com.elroren.feature.settings

import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/** Reporters that ignore every failure. */
val NoopProjectInviteQrTechnicalReporter =
    ProjectInviteQrTechnicalReporter { }

val NoopProjectInviteTextShareTechnicalReporter =
    ProjectInviteTextShareTechnicalReporter { }

/**
 * Returns what perform returns. A false result or a thrown non-cancellation error is reported
 * once, and the error is rethrown unchanged; cancellation is rethrown first so it is never
 * reported.
 */
internal fun executeProjectInviteTextShare(
    reporter: ProjectInviteTextShareTechnicalReporter,
    perform: () -> Boolean,
): Boolean {
    return try {
        val result = perform()
        if (!result) reporter.reportSafely()
        result
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        reporter.reportSafely()
        throw error
    }
}

/**
 * Reporter exceptions are swallowed so reporting never replaces the share result or the original
 * error.
 */
private fun ProjectInviteTextShareTechnicalReporter.reportSafely() {
    try {
        report(ProjectInviteTextShareFailure)
    } catch (_: Throwable) {
    }
}

/**
 * Runs the QR action through the classified action execution when one is
 * available. Once the business block has produced a result or a failure,
 * that outcome wins over any fault raised by the action execution itself.
 */
internal suspend fun executeProjectInviteQrAction(
    operation: ProjectInviteQrOperation,
    operationId: String,
    actionExecution: ActionExecutionContract?,
    reporter: ProjectInviteQrTechnicalReporter,
    capturePoster: suspend () -> ByteArray,
    perform: suspend (ByteArray) -> Boolean,
): Boolean {
    // Without an action execution, the QR action runs once directly with the same reporting.
    if (actionExecution == null) {
        return invokeProjectInviteQrAction(
            operation = operation,
            reporter = reporter,
            capturePoster = capturePoster,
            perform = perform,
        )
    }

    // The block writes these locals so its outcome survives even if executeClassified throws after
    // the block has finished.
    var blockStarted = false
    var businessResult: Boolean? = null
    var businessFailure: Throwable? = null
    var businessCancellation: CancellationException? = null
    try {
        // A true result is classified as SUCCESS and false as FAILURE.
        return actionExecution.executeClassified(
            operation.actionDescriptor,
            outcomeOf = { result ->
                if (result) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE
            },
        ) { token ->
            blockStarted = true
            // Attaching is best effort; its failure must not stop the business action.
            attachProjectInviteOperationBestEffort(
                execution = actionExecution,
                token = token,
                operationId = operationId,
            )
            try {
                val result = invokeProjectInviteQrAction(
                    operation = operation,
                    reporter = reporter,
                    capturePoster = capturePoster,
                    perform = perform,
                )
                businessResult = result
                result
            } catch (error: Throwable) {
                // Any throwable, cancellation included, is recorded and then rethrown so the
                // execution sees it.
                businessFailure = error
                throw error
            }
        }
    } catch (error: CancellationException) {
        // A cancellation of the caller itself propagates here; otherwise the
        // cancellation is rethrown below only if the business block had started
        // without producing a result or failure.
        coroutineContext.ensureActive()
        businessCancellation = error
    } catch (_: Throwable) {
        // Faults of the action execution fall back to the business outcome below.
    }
    // This is reached only after executeClassified threw, because a normal return exits above. A
    // recorded result or failure wins over that fault.
    businessResult?.let { return it }
    businessFailure?.let { throw it }
    // The block ran but recorded nothing, so the action is not run a second time. A captured
    // cancellation is rethrown; otherwise false is returned.
    if (blockStarted) {
        businessCancellation?.let { throw it }
        return false
    }
    // The block never started, so the action runs once directly.
    return invokeProjectInviteQrAction(
        operation = operation,
        reporter = reporter,
        capturePoster = capturePoster,
        perform = perform,
    )
}

/**
 * The poster is captured before perform, so a capture failure is reported like a perform failure.
 * A false result is reported with a new IllegalStateException naming the action type and is still
 * returned.
 */
private suspend fun invokeProjectInviteQrAction(
    operation: ProjectInviteQrOperation,
    reporter: ProjectInviteQrTechnicalReporter,
    capturePoster: suspend () -> ByteArray,
    perform: suspend (ByteArray) -> Boolean,
): Boolean = try {
    val result = perform(capturePoster())
    if (result) {
        result
    } else {
        reporter.reportSafely(
            ProjectInviteQrFailure(
                operation = operation,
                error = IllegalStateException(
                    "Project invite QR ${operation.actionType} returned false",
                ),
            ),
        )
        result
    }
} catch (error: CancellationException) {
    throw error
} catch (error: Throwable) {
    reporter.reportSafely(
        ProjectInviteQrFailure(
            operation = operation,
            error = error,
        ),
    )
    throw error
}

private fun ProjectInviteQrTechnicalReporter.reportSafely(
    failure: ProjectInviteQrFailure,
) {
    try {
        report(failure)
    } catch (_: Throwable) {
    }
}

/**
 * Returns the token from attachOperation, or the original token if attaching throws. A blank
 * operationId such as "  " is replaced by the token's actionId.
 */
private fun attachProjectInviteOperationBestEffort(
    execution: ActionExecutionContract,
    token: ActionToken,
    operationId: String,
): ActionToken {
    var currentToken = token
    try {
        currentToken = execution.attachOperation(
            token = currentToken,
            operationId = operationId.ifBlank { currentToken.actionId },
        )
    } catch (_: Throwable) {
    }
    return currentToken
}

/**
 * Module, scene and flow are fixed; only the action type comes from the operation.
 */
private val ProjectInviteQrOperation.actionDescriptor: ActionDescriptor
    get() = ActionDescriptor(
        module = "settings",
        scene = "project_invite",
        actionType = actionType,
        flowName = "invite_qr",
    )
