/*
 * Binds one summary to the open callback, giving a no-argument action for that item.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class OpenItemAction(
  private val onOpenItem: (ExtensionSummary) -> Unit,
  private val item: ExtensionSummary,
) : () -> Unit {
  override fun invoke() {
    onOpenItem(item)
  }

}
