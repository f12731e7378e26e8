/*
 * Shows a toast and, for timed variants, dismisses it after its duration.
 */
package com.elroren.ui.components.toast

import kotlinx.coroutines.delay

suspend fun showAndAutoDismiss(
    state: CozeToastHostState,
    data: ToastData,
) {
    state.show(data)
    // Loading, Progress and zero or negative durations get no timed dismiss.
    if (data.variant != ToastVariant.Loading
        && data.variant != ToastVariant.Progress
        && data.duration > 0
    ) {
        delay(data.duration)
        state.dismiss()
    }
}
