/*
 * Holds a picker's title, capability name and a boolean-dependent confirm label.
 */
package com.elroren.feature.deployment

internal data class DeploymentAgentPickerConfig(
    val title: String,
    val capabilityName: String,
    val confirmLabel: (Boolean) -> String,
)
