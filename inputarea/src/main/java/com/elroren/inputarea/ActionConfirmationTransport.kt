/*
 * Defines a suspending transport for submitting action confirmation commands, plus a factory that
 * adapts a claw interaction gateway to it by handing each command, its request id and the source's
 * interrupt source to respondToClawInterrupt.
 */
package com.elroren.inputarea

interface ActionConfirmationTransport {
    suspend fun respond(command: SubmitActionConfirmationCommand)
}

/**
 * The default invariant-violation reporter discards every report, so callers must pass their own
 * to see any.
 */
internal fun createClawActionConfirmationTransport(
    gateway: ClawInteractionGateway,
    source: ClawActionConfirmationSource,
    reportInvariantViolation: (String, Throwable) -> Unit = { _, _ -> },
): ActionConfirmationTransport =
    object : ActionConfirmationTransport {
        override suspend fun respond(command: SubmitActionConfirmationCommand) {
            respondToClawInterrupt(
                gateway = gateway,
                buildResponse = ::buildActionConfirmationResponse,
                requestId = SubmitActionConfirmationCommand::requestId,
                command = command,
                source = source.interruptSource,
                reportInvariantViolation = reportInvariantViolation,
            )
        }
    }
