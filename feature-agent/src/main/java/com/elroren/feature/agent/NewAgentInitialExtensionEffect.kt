/*
 * Two possible effects: a feedback text message, or an upgrade dialog request to open.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest

sealed interface NewAgentInitialExtensionEffect {
    data class Feedback(val message: String) : NewAgentInitialExtensionEffect

    data class OpenUpgradeDialog(val request: UpgradeDialogRequest) : NewAgentInitialExtensionEffect
}
