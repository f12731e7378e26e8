/*
 * Holds one agent together with a bound flag and an agent count.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent

internal data class ExtensionAgentBindingOverride(
    val agent: ExtensionAgent,
    val bound: Boolean,
    val agentCount: Int,
)
