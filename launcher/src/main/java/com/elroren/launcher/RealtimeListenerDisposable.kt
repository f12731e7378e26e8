/*
 * Wraps a realtime listener as a DisposableEffectResult. Dispose removes the listener from the
 * gateway under service id 33555657, the id DeviceStatusRealtimeRefreshEffect registers with.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway

private class RealtimeListenerDisposable(
    private val gateway: RealtimeGateway,
    private val listener: RealtimeEventListener,
) : DisposableEffectResult {
    override fun dispose() {
        gateway.removeListener(33555657, listener)
    }
}
