/*
 * Launch commands; the only variant holds a route path and string parameters.
 */
package com.elroren.domain.externallaunch

sealed interface ExternalLaunchCommand {
    data class Route(
        val path: String,
        val parameters: Map<String, String>,
    ) : ExternalLaunchCommand
}
