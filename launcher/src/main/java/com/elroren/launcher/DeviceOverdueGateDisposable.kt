/*
 * Wraps a DeviceOverdueGateOwner as a DisposableEffectResult whose dispose closes the owner.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

private class DeviceOverdueGateDisposable(
    private val owner: DeviceOverdueGateOwner,
) : DisposableEffectResult {
    override fun dispose() {
        owner.close()
    }
}
