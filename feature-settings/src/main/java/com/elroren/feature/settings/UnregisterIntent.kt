/*
 * Lists the user actions the unregister flow accepts, each a singleton carrying no data.
 */
package com.elroren.feature.settings

sealed interface UnregisterIntent {
    data object Load : UnregisterIntent

    data object Submit : UnregisterIntent

    data object RecheckVolcano : UnregisterIntent

    data object ContinueAfterVolcanoCancellation : UnregisterIntent
}
