/*
 * A single feedback message, flagged as an error or not.
 */
package com.elroren.feature.extension

sealed interface AgentExtensionEffect {
    data class Feedback(
        val isError: Boolean,
        val message: String,
    ) : AgentExtensionEffect
}
