/*
 * Disposes the snackbar policy when the Compose effect that returned this result is disposed.
 */
package com.elroren.feature.device

import androidx.compose.runtime.DisposableEffectResult

private class DeviceListSnackbarDisposable(
    private val policy: DeviceListSnackbarLatestOnlyPolicy,
) : DisposableEffectResult {
    override fun dispose() {
        policy.dispose()
    }
}
