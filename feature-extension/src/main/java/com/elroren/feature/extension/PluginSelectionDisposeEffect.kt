/*
 * Releases the plugin selection helpers when the Compose effect is disposed. It cancels the
 * benefit click gate, then closes the benefit gate, the connection coordinator and the store, in
 * that order.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.DisposableEffectResult

private class PluginSelectionDisposeEffect(
    private val productBenefitClickGate: ExtensionProductBenefitClickGate,
    private val productBenefitGate: ExtensionProductBenefitGate,
    private val connectionCoordinator: AgentExtensionConnectionCoordinator,
    private val store: AgentExtensionStore,
) : DisposableEffectResult {
    override fun dispose() {
        productBenefitClickGate.cancel()
        productBenefitGate.close()
        connectionCoordinator.close()
        store.close()
    }
}
