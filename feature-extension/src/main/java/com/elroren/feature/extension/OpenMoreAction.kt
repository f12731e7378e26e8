/*
 * Binds one summary to the open-more callback as a no-argument action.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class OpenMoreAction(
  private val onOpenMore: (ExtensionSummary) -> Unit,
  private val item: ExtensionSummary,
) : () -> Unit {
  override fun invoke() {
    onOpenMore(item)
  }

}
