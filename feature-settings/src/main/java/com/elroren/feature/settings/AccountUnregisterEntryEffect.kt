/*
 * One-shot outcomes of the check: either proceed to unregistering or show a message.
 */
package com.elroren.feature.settings

sealed interface AccountUnregisterEntryEffect {
    data object OpenUnregister : AccountUnregisterEntryEffect
    data class ShowMessage(val message: String) : AccountUnregisterEntryEffect
}
