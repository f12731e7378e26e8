/*
 * Holds optional pending connection and agent-binding overrides; both default to null.
 */
package com.elroren.feature.extension

internal data class ExtensionPendingOverride(
    val connection: ExtensionConnectionOverride? = null,
    val agentBinding: ExtensionAgentBindingOverride? = null,
)
