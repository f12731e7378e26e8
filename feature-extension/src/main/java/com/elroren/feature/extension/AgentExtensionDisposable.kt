/*
 * Releases the extension screen's resources when its disposable effect leaves composition. It
 * cancels the benefit click gate, then closes the benefit gate, the connection coordinator and the
 * store.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.DisposableEffectResult

private class AgentExtensionDisposable(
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
