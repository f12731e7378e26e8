package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

/**
 * Binds one item to the open-more callback as a no-argument action.
 */
private fun ExtensionCatalogContentOpenMoreAction(
  onOpenMore: (ExtensionSummary) -> Unit,
  item: ExtensionSummary,
): () -> Unit = {
  onOpenMore(item)
}
