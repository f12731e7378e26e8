package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

/**
 * Binds one item to the quick-add callback as a no-argument action.
 */
private fun ExtensionCatalogContentQuickAddAction(
  onQuickAdd: (ExtensionSummary) -> Unit,
  item: ExtensionSummary,
): () -> Unit = {
  onQuickAdd(item)
}
