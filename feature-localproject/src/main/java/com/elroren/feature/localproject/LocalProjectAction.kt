/*
 * Lists the events of the local project's reconnect flow and status loading; because the interface
 * is sealed, handlers can match every case exhaustively.
 */
package com.elroren.feature.localproject

import com.elroren.domain.device.LocalProjectOnlineStatus

internal sealed interface LocalProjectAction {
    data object ReconnectCheckStarted : LocalProjectAction
    /**
     * The status is nullable, so a finished check can report no status.
     */
    data class ReconnectCheckFinished(val status: LocalProjectOnlineStatus?) : LocalProjectAction
    data object ReconnectLoading : LocalProjectAction
    data class ReconnectLoaded(val command: String) : LocalProjectAction
    data class ReconnectFailed(val message: String) : LocalProjectAction
    data class StatusLoaded(
        val status: LocalProjectOnlineStatus,
        val initial: Boolean,
    ) : LocalProjectAction
    /**
     * Both this and StatusLoaded carry initial, so either outcome keeps the same flag.
     */
    data class StatusFailed(val initial: Boolean) : LocalProjectAction
}
