/*
 * Moves the session to closing, runs the cleanup, then marks it closed for the same generation; a
 * throwing cleanup still reaches closed before the error is rethrown.
 */
package com.elroren.plugin.runtime.session

private suspend fun closeCancelledSession(
    session: PluginSessionStateMachine,
    generation: Long,
    cleanup: suspend () -> Unit,
) {
    session.beginClosing(generation)
    try {
        cleanup()
    } catch (t: Throwable) {
        session.closed(generation)
        throw t
    }
    session.closed(generation)
}
