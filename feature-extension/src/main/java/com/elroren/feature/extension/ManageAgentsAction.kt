/*
 * Binds one summary to the manage-agents callback so it runs later without arguments.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

private class ManageAgentsAction(
  private val onManageAgents: (ExtensionSummary) -> Unit,
  private val item: ExtensionSummary,
) : () -> Unit {
  override fun invoke() {
    onManageAgents(item)
  }

}
