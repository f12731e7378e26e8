/*
 * Models the extension list as exactly one of three states: still loading, loaded with summaries,
 * or failed with a message.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

sealed interface AgentExtensionContent {
    data object Loading : AgentExtensionContent
    data class Loaded(val items: List<ExtensionSummary>) : AgentExtensionContent
    data class Error(val message: String) : AgentExtensionContent
}
