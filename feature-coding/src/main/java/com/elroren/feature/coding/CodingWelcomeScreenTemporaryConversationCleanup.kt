/*
 * Implements a Compose DisposableEffectResult whose dispose passes the temporary session id, three
 * State holders and the temporary conversation store to cleanupTemporaryConversationBestEffort.
 * The State objects themselves are passed, not values read at construction, so the helper sees
 * whatever they hold when disposal happens.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingTemporaryConversationStore

private class CodingWelcomeScreenTemporaryConversationCleanup(
    private val tempSessionId: String,
    private val submittingState: State<Boolean>,
    private val createdProjectIdState: State<String?>,
    private val temporaryConversationReplacedState: State<Boolean>,
    private val temporaryConversationStore: CodingTemporaryConversationStore,
) : DisposableEffectResult {
    /**
     * Compose calls this when the owning effect leaves composition or restarts because its keys
     * changed.
     */
    override fun dispose() {
        cleanupTemporaryConversationBestEffort(
            tempSessionId = tempSessionId,
            submittingState = submittingState,
            currentCreatedProjectId = createdProjectIdState,
            currentTemporaryConversationReplaced = temporaryConversationReplacedState,
            codingTemporaryConversationStore = temporaryConversationStore,
        )
    }
}
