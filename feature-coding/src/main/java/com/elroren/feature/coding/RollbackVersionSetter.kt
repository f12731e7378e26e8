/*
 * Stores the chosen version in shared state for the rollback confirmation, but only when chat
 * mutation is allowed; otherwise the call changes nothing.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingChatVersion

private class RollbackVersionSetter(
    private val chatMutationAllowed: Boolean,
    private val rollbackVersion: MutableState<CodingChatVersion?>,
) : (CodingChatVersion) -> Unit {
    override fun invoke(version: CodingChatVersion) {
        if (chatMutationAllowed) {
            rollbackVersion.value = version
        }
    }

}
