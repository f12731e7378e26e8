/*
 * Exposes the bridge's back navigation as a plain no-argument function value.
 */
package com.elroren.launcher

internal class BackFunction(
    private val bridge: CozeProductionListeningNavigationBridge,
) : () -> Unit {
    override fun invoke() {
        bridge.back()
    }
}
