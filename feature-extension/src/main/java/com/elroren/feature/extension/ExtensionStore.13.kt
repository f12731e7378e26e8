package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionAgentPreview
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

fun ExtensionCatalogState.items(): List<ExtensionSummary> =
  when (this) {
    is ExtensionCatalogState.Loaded -> page.items
    is ExtensionCatalogState.Categorized ->
      buildList {
        // Only loaded sections contribute, in section order; other sections add nothing.
        sections.forEach { section ->
          addAll((section.content as? ExtensionPluginCategoryContent.Loaded)?.page?.items.orEmpty())
        }
      }
    ExtensionCatalogState.Loading,
    ExtensionCatalogState.Skill,
    is ExtensionCatalogState.Error,
    -> emptyList()
  }

/**
 * No sections counts as empty. A section still loading, or with more pages to fetch, keeps the
 * catalog unsettled.
 */
fun ExtensionCatalogState.Categorized.isSettledEmpty(): Boolean =
  sections.isEmpty() ||
    sections.all { section ->
      val content = section.content as? ExtensionPluginCategoryContent.Loaded
      content != null && content.page.items.isEmpty() && !content.page.hasMore
    }

internal fun ExtensionCatalogState.mapItems(transform: (ExtensionSummary) -> ExtensionSummary): ExtensionCatalogState =
  when (this) {
    is ExtensionCatalogState.Loaded -> copy(page = page.copy(items = page.items.map(transform)))
    is ExtensionCatalogState.Categorized -> copy(
      sections = sections.map { section ->
        val loaded = section.content as? ExtensionPluginCategoryContent.Loaded ?: return@map section
        section.copy(content = loaded.copy(page = loaded.page.copy(items = loaded.page.items.map(transform))))
      },
    )
    ExtensionCatalogState.Loading,
    ExtensionCatalogState.Skill,
    is ExtensionCatalogState.Error,
    -> this
  }

internal fun ExtensionSummary.withCompletedConnection(): ExtensionSummary =
  copy(connected = true, connecting = false)

internal fun ExtensionSummary.bindingIdentity(): ExtensionBindingIdentity =
  ExtensionBindingIdentity(
    entityId = entityId.trim(),
    summaryId = id,
  )

fun List<ExtensionAgent>.withBoundPreviews(item: ExtensionSummary): List<ExtensionAgent> {
  val previewById = item.boundAgents.associateBy { it.id }
  return map { agent ->
    val preview = previewById[agent.id] ?: return@map agent
    // The preview name wins unless blank, while the account agent's description and avatar win
    // unless blank.
    agent.copy(
      name = preview.name.ifBlank { agent.name },
      description = agent.description.ifBlank { preview.description },
      avatarUrl = agent.avatarUrl.ifBlank { preview.avatarUrl },
      bound = true,
    )
  }
}

fun List<ExtensionAgent>.boundInPreviewOrder(item: ExtensionSummary): List<ExtensionAgent> {
  val accountAgents = withBoundPreviews(item)
  val accountAgentIds = accountAgents.mapTo(mutableSetOf()) { it.id }
  // Previews with no matching account agent still appear, with placeholder text when the name or
  // description is empty.
  val previewFallbacks = item.boundAgents
    .filterNot { preview -> preview.id in accountAgentIds }
    .map { preview ->
      ExtensionAgent(
        id = preview.id,
        name = preview.name.ifEmpty { "未命名 Agent" },
        description = preview.description.ifEmpty { "暂无介绍" },
        avatarUrl = preview.avatarUrl,
        bound = true,
      )
    }
  // Agents are ordered by their position in item.boundAgents; bound agents missing from the
  // previews go last, keeping their account order because sortedBy is stable.
  val previewOrder = item.boundAgents.mapIndexed { index, preview -> preview.id to index }.toMap()
  return (accountAgents + previewFallbacks)
    .filter { it.bound }
    .sortedBy { previewOrder[it.id] ?: Int.MAX_VALUE }
}

internal fun isLastCloudPhoneAgentBinding(
  state: ExtensionStoreState,
  agent: ExtensionAgent,
): Boolean {
  // Returns false without an agent item; agents count as empty until loaded.
  val item = state.agentItem ?: return false
  val agents = (state.agentState as? ExtensionAgentState.Loaded)?.agents.orEmpty()
  return state.scope == ExtensionScope.Mine &&
    isLastCloudPhoneMineAgentBinding(
      capability = state.capability,
      item = item,
      agents = agents,
      agent = agent,
    )
}

fun ExtensionStoreState.catalogScope(): ExtensionScope = scope

internal fun ExtensionStoreState.requiresStoreAgentPicker(): Boolean =
  (capability == ExtensionCapability.Plugin && scope != ExtensionScope.Mine) ||
    (capability == ExtensionCapability.Mcp && scope == ExtensionScope.Team)

internal fun ExtensionStoreState.skipsDirectAgentPriming(): Boolean =
  (capability == ExtensionCapability.Plugin && scope != ExtensionScope.Mine) ||
    (capability == ExtensionCapability.Mcp && scope == ExtensionScope.Team)

/**
 * The categorized catalog is used only for market plugins with no active search and a blank query.
 */
internal fun ExtensionStoreState.usesCategorizedPluginCatalog(kind: ExtensionKind): Boolean =
  kind == ExtensionKind.Plugin &&
    capability == ExtensionCapability.Plugin &&
    scope == ExtensionScope.Market &&
    !searching &&
    query.isBlank()

internal fun ExtensionStoreState.updatePluginCategory(
  categoryId: String,
  transform: (ExtensionPluginCategorySection) -> ExtensionPluginCategorySection,
): ExtensionStoreState {
  // Does nothing unless the catalog is categorized.
  val categorized = catalog as? ExtensionCatalogState.Categorized ?: return this
  return copy(
    catalog = categorized.copy(
      sections = categorized.sections.map { section ->
        if (section.category.id == categoryId) transform(section) else section
      },
    ),
  )
}

internal fun ExtensionSummary.withAgentBindingOverride(override: ExtensionAgentBindingOverride): ExtensionSummary {
  val agent = override.agent
  val preview = ExtensionAgentPreview(
    id = agent.id,
    avatarUrl = agent.avatarUrl,
    name = agent.name,
    description = agent.description,
  )
  // Binding fills blank fields of an existing preview or appends a new one at the end. Unbinding
  // drops every preview with that id. agentCount is taken from the override unchanged.
  val nextPreviews = if (override.bound) {
    if (boundAgents.any { it.id == agent.id }) {
      boundAgents.map { current ->
        if (current.id == agent.id) {
          current.copy(
            avatarUrl = current.avatarUrl.ifBlank { preview.avatarUrl },
            name = current.name.ifBlank { preview.name },
            description = current.description.ifBlank { preview.description },
          )
        } else {
          current
        }
      }
    } else {
      boundAgents + preview
    }
  } else {
    boundAgents.filterNot { it.id == agent.id }
  }
  return copy(
    agentCount = override.agentCount,
    boundAgents = nextPreviews,
  )
}

internal fun ExtensionSummary.sessionPanelNoticePluginId(kind: ExtensionKind): String? {
  // Falls back to id when entityId is blank. Returns null for non-plugin kinds or when both are
  // blank.
  val rawId = entityId.ifBlank { id }.trim()
  return rawId.takeIf { kind == ExtensionKind.Plugin && it.isNotEmpty() }
}
