/*
 * Handles transfer-list effects from a flow: Feedback messages go to the feedback callback and
 * Error messages go to the error callback.
 */
package com.elroren.feature.files

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class FilesTransferListEffectCollector(
    private val currentShowFeedback: State<(String) -> Unit>,
    private val currentShowError: State<(String) -> Unit>,
) : FlowCollector<FilesTransferListEffect> {
    /**
     * Each State is read when the effect arrives, so the newest callback is used even if it
     * changed after collection began.
     */
    override suspend fun emit(value: FilesTransferListEffect) {
        when(value) {
            is FilesTransferListEffect.Feedback -> currentShowFeedback.value.invoke(value.message)
            is FilesTransferListEffect.Error -> currentShowError.value.invoke(value.message)
        }
    }
}
