/*
 * Creates an AuthorizationTransport that passes each submitted command, together with the response
 * builder and a request-id extractor, to respondToClawInterrupt. Invariant violations are ignored
 * unless a reporter is supplied.
 */
package com.elroren.inputarea

fun createClawAuthorizationTransport(
    gateway: ClawInteractionGateway,
    source: ClawAuthorizationSource,
    reportInvariantViolation: (code: String, error: Throwable) -> Unit = { _, _ -> },
): AuthorizationTransport = object : AuthorizationTransport {
    override suspend fun respond(command: SubmitAuthorizationCommand) {
        respondToClawInterrupt(
            buildResponse = ::buildAuthorizationResponse,
            requestId = SubmitAuthorizationCommand::requestId,
            command = command,
            source = source.interruptSource,
            gateway = gateway,
            reportInvariantViolation = reportInvariantViolation,
        )
    }
}
