/*
 * Forwards the current shared task state through forwardShareTask, sending errors to the error
 * toast, and always clears the share loading flag afterwards.
 */
package com.elroren.feature.share

import androidx.compose.runtime.MutableState

import com.elroren.domain.share.ShareTaskRepository

class ShareTaskForwardJob(
    private val repository: ShareTaskRepository,
    private val onShare: suspend (String, String) -> Unit,
    private val state: MutableState<ShareTaskUiState>,
    private val shareLoading: MutableState<Boolean>,
) {
    suspend fun run() {
        try {
            // The state is read once, when the run starts.
            val currentState = state.value
            forwardShareTask(
                state = currentState,
                repository = repository,
                onShare = onShare,
                showToast = ShareToastManager::showError,
            )
        } finally {
            shareLoading.value = false
        }
    }
}
