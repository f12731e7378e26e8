/*
 * Holds at most one pending confirmation request in a state flow that observers collect. Present
 * replaces it, and dismiss clears it.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object DangerousModeConfirmDialogPresenter {
    private val mutableRequest = MutableStateFlow<DangerousModeConfirmDialogParams?>(null)
    val request: StateFlow<DangerousModeConfirmDialogParams?> =
        mutableRequest.asStateFlow()

    fun present(params: DangerousModeConfirmDialogParams) {
        mutableRequest.value = params
    }

    fun dismiss() {
        mutableRequest.value = null
    }

    fun dismissOwned(ownerToken: Any) {
        // This compares by identity, so only the caller that passed this token can clear the
        // request, and a null token never matches.
        if (mutableRequest.value?.ownerToken === ownerToken) {
            dismiss()
        }
    }
}
