package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

/**
 * Binds one item to the open callback as a no-argument action.
 */
private fun ExtensionCatalogContentOpenAction(
  onOpenItem: (ExtensionSummary) -> Unit,
  item: ExtensionSummary,
): () -> Unit = {
  onOpenItem(item)
}
