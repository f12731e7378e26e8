package com.elroren.feature.settings

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.enterprise.EnterpriseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Settings organization-switch modal UI state and refresh actions.
 * Keeps modal-open, loading/error, and refresh side effects behind one local holder.
 */
@Stable
internal class SettingsOrganizationSwitchUiState {
    private val modalOpenState = mutableStateOf(false)
    private val loadingState = mutableStateOf(false)
    private val loadErrorState = mutableStateOf<String?>(null)

    /**
     * Whether the organization-switch modal is open.
     */
    var modalOpen: Boolean
        get() = modalOpenState.value
        set(value) {
            modalOpenState.value = value
        }

    /**
     * Whether a refresh is in progress.
     */
    var loading: Boolean
        get() = loadingState.value
        /**
         * Only refresh changes loading and loadError.
         */
        private set(value) {
            loadingState.value = value
        }

    /**
     * Error message of the last failed refresh, or null.
     */
    var loadError: String?
        get() = loadErrorState.value
        private set(value) {
            loadErrorState.value = value
        }

    /**
     * Updates the modal-open state.
     */
    fun updateModalOpen(open: Boolean) {
        modalOpen = open
    }

    /**
     * Clears the load error.
     */
    fun resetLoadError() {
        loadError = null
    }

    /**
     * Refreshes enterprise data and maps failures into user-visible state.
     */
    fun refresh(
        scope: CoroutineScope,
        enterpriseRepository: EnterpriseRepository,
        userType: Int?,
    ) {
        // Only one refresh runs at a time; calls made while loading are ignored.
        if (loading) return
        loading = true
        // Clears the previous failure so it is not shown during the new attempt.
        loadError = null
        scope.launch {
            try {
                val refreshResult = enterpriseRepository.refresh(userType)
                // Success clears any error; a failure with no message falls back to fixed text.
                refreshResult.onSuccess {
                    loadError = null
                }.onFailure { throwable ->
                    loadError = throwable.message ?: "版本信息加载失败"
                }
            } finally {
                // Reset in finally so a thrown error or cancellation cannot leave loading stuck
                // and block later refreshes.
                loading = false
            }
        }
    }
}
