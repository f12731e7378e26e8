/*
 * Builds a collector for batches of shown ids that records ids in the caller-owned set, so each id
 * fires onItemShown at most once while that set lives.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary
import kotlinx.coroutines.flow.FlowCollector

/**
 * 只对首次出现的条目 id 回调 [onItemShown]。
 */
internal fun ExtensionCatalogContentItemShownCollector(
  reportedItemIds: MutableSet<String>,
  itemsById: Map<String, ExtensionSummary>,
  onItemShown: (ExtensionSummary) -> Unit,
): FlowCollector<List<String>> = FlowCollector { shownIds ->
  shownIds.forEach { id ->
    if (reportedItemIds.add(id)) {
      // An id missing from the map is still recorded, so it is never reported later.
      itemsById[id]?.let(onItemShown)
    }
  }
}
