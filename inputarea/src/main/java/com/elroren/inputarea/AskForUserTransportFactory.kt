/*
 * Builds a transport whose respond hands the command to respondToClawInterrupt, together with the
 * gateway, the source's interrupt source, the response builder and a way to read the command's
 * requestId.
 */
package com.elroren.inputarea

fun createClawAskForUserTransport(
    gateway: ClawInteractionGateway,
    source: ClawAskForUserSource,
): AskForUserTransport =
    object : AskForUserTransport {
        override suspend fun respond(command: SubmitAskForUserCommand) {
            respondToClawInterrupt(
                gateway = gateway,
                buildResponse = ::buildAskForUserResponse,
                requestId = SubmitAskForUserCommand::requestId,
                command = command,
                source = source.interruptSource,
            )
        }
    }
