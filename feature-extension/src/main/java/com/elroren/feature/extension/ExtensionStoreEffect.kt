/*
 * Models four distinct outcomes as a sealed interface, so an exhaustive when over
 * ExtensionStoreEffect must handle agent use, successful install, required desktop connection and
 * feedback.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

sealed interface ExtensionStoreEffect {
    data class UseAgent(
        val agentId: String,
        val item: ExtensionSummary,
        val capability: ExtensionCapability
    ) : ExtensionStoreEffect

    data class InstallSucceeded(
        val item: ExtensionSummary,
        val capability: ExtensionCapability,
        val scope: ExtensionScope,
        val message: String
    ) : ExtensionStoreEffect

    data class DesktopConnectionRequired(val item: ExtensionSummary) : ExtensionStoreEffect

    /**
     * isError lets one effect type carry both error and non-error messages.
     */
    data class Feedback(val isError: Boolean, val message: String) : ExtensionStoreEffect
}
