/*
 * The actions sent as intents: refresh, open or close reconnect, and report that a reconnect ran
 * or a command was copied.
 */
package com.elroren.feature.localproject

sealed interface LocalProjectIntent {
    data object Refresh : LocalProjectIntent
    data object OpenReconnect : LocalProjectIntent
    data object CloseReconnect : LocalProjectIntent
    data object ReconnectExecuted : LocalProjectIntent
    data object CommandCopied : LocalProjectIntent
}
