/*
 * Releases seven services of PluginAppServices in sequence and reports any failure through the
 * caller's shared flag, which this code only ever clears.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.service.PluginAppServices
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.releaseUnownedServicesBlock(
    services: PluginAppServices,
    released: Ref.BooleanRef,
) {
    // A failing release only clears the flag; the remaining services are still released.
    suspend fun release(block: suspend () -> Unit) {
        try {
            block()
        } catch (_: Exception) {
            released.element = false
        }
    }
    // The releases run in this fixed order, each awaited before the next, so a flag that is true
    // on entry stays true only if none of them threw.
    release { services.releaseComposer() }
    release { services.releaseGateway() }
    release { services.releaseBusiness() }
    release { services.releaseEvents() }
    release { services.releaseDrive() }
    release { services.releaseDownload() }
    release { services.releaseToolResult() }
}
