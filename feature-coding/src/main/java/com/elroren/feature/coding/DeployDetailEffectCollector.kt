/*
 * Turns store effects into UI work. Each message becomes a success, error or plain toast according
 * to its kind, and OpenDeploy hands the new deploy id to the navigation callback. As a flow
 * collector, it handles effects in the order the store emits them.
 */
package com.elroren.feature.coding

import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal class DeployDetailEffectCollector(
    private val onOpenDeploy: (String) -> Unit
) : FlowCollector<CodingProjectDeployDetailEffect> {
    override suspend fun emit(value: CodingProjectDeployDetailEffect) {
        when (value) {
            is CodingProjectDeployDetailEffect.Message -> when (value.kind) {
                CodingProjectDeployDetailMessageKind.Success -> CozeToastManager.showSuccess(value.text)
                CodingProjectDeployDetailMessageKind.Error -> CozeToastManager.showError(value.text)
                CodingProjectDeployDetailMessageKind.Text -> CozeToastManager.showText(value.text)
            }

            is CodingProjectDeployDetailEffect.OpenDeploy -> onOpenDeploy(value.deployId)
        }
    }
}
