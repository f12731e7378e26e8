/*
 * Binds one summary to the quick-add callback as a no-argument action.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class QuickAddAction(
  private val onQuickAdd: (ExtensionSummary) -> Unit,
  private val item: ExtensionSummary,
) : () -> Unit {
  override fun invoke() {
    onQuickAdd(item)
  }

}
