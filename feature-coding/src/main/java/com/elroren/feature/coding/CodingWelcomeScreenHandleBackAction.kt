/*
 * Turns handleBack into a no-argument callback by capturing the session id, back callback, scope,
 * store and three state holders at construction and forwarding them on every call.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingTemporaryConversationStore
import kotlinx.coroutines.CoroutineScope

// Back action of the welcome screen; forwards the captured screen state to handleBack.
private class CodingWelcomeScreenHandleBackAction(
    private val tempSessionId: String,
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
    private val submittingState: MutableState<Boolean>,
    private val createdProjectIdState: MutableState<String?>,
    private val temporaryConversationReplacedState: MutableState<Boolean>,
    private val temporaryConversationStore: CodingTemporaryConversationStore,
) : () -> Unit {
    override fun invoke() {
        // Arguments are positional and must follow handleBack's parameter order; submittingState
        // and temporaryConversationReplacedState share the type MutableState<Boolean>, so swapping
        // them would still compile.
        handleBack(tempSessionId, onBack, scope, submittingState, createdProjectIdState, temporaryConversationReplacedState, temporaryConversationStore)
    }
}
