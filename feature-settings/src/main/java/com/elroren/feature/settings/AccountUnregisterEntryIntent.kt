/*
 * The only user action: ask to open the unregister flow.
 */
package com.elroren.feature.settings

sealed interface AccountUnregisterEntryIntent {
    data object OpenUnregister : AccountUnregisterEntryIntent
}
