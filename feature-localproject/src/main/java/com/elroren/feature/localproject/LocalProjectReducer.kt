/*
 * Pure state transitions for the local-project screen: reduceIntent applies user intents and
 * reduceAction applies results of the store's async work, each returning a copied
 * LocalProjectUiState. Together they take the reconnect flow from an open panel, through a loaded
 * and copied command, to a check that closes the panel.
 */
package com.elroren.feature.localproject

object LocalProjectReducer {
    fun reduceIntent(state: LocalProjectUiState, intent: LocalProjectIntent): LocalProjectUiState {
        return when (intent) {
            // No state change here; the store runs the fetch and its result arrives through
            // reduceAction.
            LocalProjectIntent.Refresh -> state
            // Clears any earlier command and copied flag so a stale command cannot be executed;
            // loading stays true until ReconnectLoaded or ReconnectFailed.
            LocalProjectIntent.OpenReconnect -> state.copy(
                reconnectPanelVisible = true,
                reconnectCommand = null,
                reconnectCommandLoading = true,
                commandCopied = false,
            )

            // Resets every reconnect field, including a running check, but keeps status and
            // initialRefreshing.
            LocalProjectIntent.CloseReconnect -> state.copy(
                reconnectPanelVisible = false,
                reconnectCommand = null,
                reconnectCommandLoading = false,
                commandCopied = false,
                checkingConnection = false,
            )

            LocalProjectIntent.CommandCopied -> {
                // A copy while no command is present, for example during loading, is ignored, so
                // ReconnectExecuted stays blocked.
                if (state.reconnectCommand.isNullOrBlank()) {
                    state
                } else {
                    state.copy(commandCopied = true)
                }
            }
            LocalProjectIntent.ReconnectExecuted -> {
                // All four must hold; copied with checkingConnection already true returns state
                // unchanged, so a second tap starts no second check.
                if (
                    !state.reconnectPanelVisible ||
                    state.reconnectCommand.isNullOrBlank() ||
                    !state.commandCopied ||
                    state.checkingConnection
                ) {
                    state
                } else {
                    state.copy(checkingConnection = true)
                }
            }
        }
    }

    internal fun reduceAction(state: LocalProjectUiState, action: LocalProjectAction): LocalProjectUiState {
        // Only results of the initial load clear initialRefreshing; later polls leave it as it is.
        return when (action) {
            is LocalProjectAction.StatusLoaded -> state.copy(
                status = action.status,
                initialRefreshing = if (action.initial) false else state.initialRefreshing,
            )
            is LocalProjectAction.StatusFailed -> state.copy(
                initialRefreshing = if (action.initial) false else state.initialRefreshing,
            )
            LocalProjectAction.ReconnectLoading -> state.copy(
                reconnectPanelVisible = true,
                reconnectCommand = null,
                reconnectCommandLoading = true,
                commandCopied = false,
            )
            is LocalProjectAction.ReconnectLoaded -> state.copy(
                reconnectCommand = action.command,
                reconnectCommandLoading = false,
            )
            is LocalProjectAction.ReconnectFailed -> state.copy(reconnectCommandLoading = false)
            // Finished keeps the previous status when given null, clears initialRefreshing and
            // closes the panel.
            LocalProjectAction.ReconnectCheckStarted -> state.copy(checkingConnection = true)
            is LocalProjectAction.ReconnectCheckFinished -> state.copy(
                status = action.status ?: state.status,
                initialRefreshing = false,
                reconnectPanelVisible = false,
                reconnectCommand = null,
                reconnectCommandLoading = false,
                commandCopied = false,
                checkingConnection = false,
            )
        }
    }
}
