package com.elroren.feature.device

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows only the most recent snackbar message: a new message cancels and
 * dismisses the one currently being shown.
 */
internal class DeviceListSnackbarLatestOnlyPolicy(
    private val scope: CoroutineScope,
    private val dismissCurrentSnackbar: () -> Unit,
    private val showSnackbar: suspend (String) -> Unit
) {
    private var showJob: Job? = null

    fun replace(message: String) {
        // Cancelling the job alone may leave the old snackbar on screen, so it is also dismissed
        // before the new one launches.
        showJob?.cancel()
        dismissCurrentSnackbar()
        showJob = scope.launch {
            showSnackbar(message)
        }
    }

    fun dispose() {
        showJob?.cancel()
        // Clearing the job means a later replace or dispose has nothing left to cancel.
        showJob = null
        dismissCurrentSnackbar()
    }
}
