/*
 * Validates the paging arguments and routes an extension listing either to the market call or to
 * the user's own plugins or MCP servers, depending on scope and kind.
 */
package com.elroren.data.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionScope

internal suspend fun CozeExtensionRepository.listExtensionsBlock(
  page: Int,
  size: Int,
  scope: ExtensionScope,
  kind: ExtensionKind,
  query: String?,
  currentAgentId: String?,
): ExtensionPage {
  // If page is below 1 or size is outside 1 to 100, require throws IllegalArgumentException before
  // any listing call is made.
  require(page > 0) { "page must be positive" }
  require(size in 1..100) { "size must be between 1 and 100" }
  return when (scope) {
    ExtensionScope.Market, ExtensionScope.Team -> listMarket(
      kind,
      scope,
      query.orEmpty(),
      page,
      size,
      currentAgentId,
    )

    // Mine listings pass only the query, so page, size and currentAgentId are ignored. Workflow
    // shares the plugin list, and Tool shares the MCP list.
    ExtensionScope.Mine -> when (kind) {
      ExtensionKind.Plugin, ExtensionKind.Workflow -> listMyPlugins(query.orEmpty())
      ExtensionKind.Mcp, ExtensionKind.Tool -> listMyMcp(query.orEmpty())
    }
  }
}
