/*
 * Inputs the agent's initial-extension flow accepts: load, choose kind or scope, toggle options,
 * open or close details, retry, and cancel a benefit check.
 */
package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionScope

sealed interface NewAgentInitialExtensionIntent {
    data object Load : NewAgentInitialExtensionIntent

    data class SelectKind(val kind: InitialExtensionKind) : NewAgentInitialExtensionIntent

    data class SelectScope(val scope: ExtensionScope) : NewAgentInitialExtensionIntent

    /**
     * Refers to an option only by its string key, whereas OpenDetail carries the whole option
     * object.
     */
    data class Toggle(val key: String) : NewAgentInitialExtensionIntent

    data class OpenDetail(val option: InitialExtensionOption) : NewAgentInitialExtensionIntent

    data object CloseDetail : NewAgentInitialExtensionIntent

    data object RetryDetail : NewAgentInitialExtensionIntent

    data object CancelBenefitCheck : NewAgentInitialExtensionIntent
}
