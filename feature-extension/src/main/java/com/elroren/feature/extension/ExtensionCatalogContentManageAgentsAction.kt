package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

/**
 * Binds one item to the manage-agents callback as a no-argument action.
 */
private fun ExtensionCatalogContentManageAgentsAction(
  onManageAgents: (ExtensionSummary) -> Unit,
  item: ExtensionSummary,
): () -> Unit = {
  onManageAgents(item)
}
