/*
 * Parsing outcome: either a resolved command or a rejection carrying exactly one failure reason.
 */
package com.elroren.domain.externallaunch

sealed interface ExternalLaunchParseResult {
    data class Resolved(
        val command: ExternalLaunchCommand,
    ) : ExternalLaunchParseResult

    data class Rejected(
        val reason: ExternalLaunchParseFailureReason,
    ) : ExternalLaunchParseResult
}
