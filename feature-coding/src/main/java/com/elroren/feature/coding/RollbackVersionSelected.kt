/*
 * Callback that stores a chosen chat version for rollback in shared state, and ignores the choice
 * when chat mutation is not allowed.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingChatVersion

private class RollbackVersionSelected(
    private val chatMutationAllowed: Boolean,
    private val rollbackVersion: MutableState<CodingChatVersion?>,
) : (CodingChatVersion) -> Unit {
    override fun invoke(it: CodingChatVersion) {
        // A refused choice leaves any earlier selection in place.
        if (chatMutationAllowed) {
            rollbackVersion.value = it
        }
    }
}
