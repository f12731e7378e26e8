/*
 * Immutable screen state for the local-project store; initialRefreshing starts true until the
 * first status result, and offline is derived from status, false while it is null.
 */
package com.elroren.feature.localproject

import com.elroren.domain.device.LocalProjectOnlineStatus

data class LocalProjectUiState(
    val status: LocalProjectOnlineStatus? = null,
    val initialRefreshing: Boolean = true,
    val reconnectPanelVisible: Boolean = false,
    val reconnectCommand: String? = null,
    val reconnectCommandLoading: Boolean = false,
    val commandCopied: Boolean = false,
    val checkingConnection: Boolean = false,
) {
    val offline: Boolean
        get() = status == LocalProjectOnlineStatus.Offline
}
