/*
 * Sealed outcome of opening a session, so callers can match it exhaustively: Started holds the
 * connection, and Failed holds a stable code plus, optionally, the session and a services-released
 * flag.
 */
package com.elroren.plugin.runtime.session

sealed interface PluginRuntimeSessionOpenResult {
    data class Started(
        val connection: PluginRuntimeSessionConnection,
    ) : PluginRuntimeSessionOpenResult

    data class Failed(
        val stableCode: String,
        val session: PluginSessionStateMachine? = null,
        val servicesReleased: Boolean = false,
    ) : PluginRuntimeSessionOpenResult
}
