/*
 * Represents the three states of the deployment page's agent picker: loading, a loaded agent list,
 * or an error message.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentAgent

internal sealed interface DeploymentPageAgentPickerContent {
    data object Loading : DeploymentPageAgentPickerContent
    data class Loaded(val agents: List<DeploymentAgent>) :
        DeploymentPageAgentPickerContent
    data class Error(val message: String) : DeploymentPageAgentPickerContent
}
