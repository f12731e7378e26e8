/*
 * A reconnect command counts as available unless it is null or empty, and copying it also needs
 * loading to be false.
 */
package com.elroren.feature.agent

fun agentReconnectCommandAvailable(command: String?): Boolean {
    return !command.isNullOrEmpty()
}

fun agentReconnectCopyEnabled(
    command: String?,
    loading: Boolean
): Boolean {
    return agentReconnectCommandAvailable(command) && !loading
}
