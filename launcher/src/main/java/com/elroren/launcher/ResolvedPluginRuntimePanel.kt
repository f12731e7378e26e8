package com.elroren.launcher

import com.elroren.domain.plugin.AgentPluginRuntimePanel

/**
 * Pairs a panel with the credential policy and document trust resolved for it.
 */
private data class ResolvedPluginRuntimePanel(
    val panel: AgentPluginRuntimePanel,
    val credentialPolicy: CozePluginPanelRequestCredentialPolicy,
    val documentTrust: CozePluginPanelDocumentTrust,
)
