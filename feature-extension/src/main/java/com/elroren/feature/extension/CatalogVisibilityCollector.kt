/*
 * Reports first sightings from each emitted list of keys: a key found in either index fires its
 * callback only if its id is new to the shared set.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary
import kotlinx.coroutines.flow.FlowCollector

private class CatalogVisibilityCollector(
  private val lazyKeys: PluginCategoryLazyKeyIndex,
  private val reportedCategoryIds: MutableSet<String>,
  private val onCategoryVisible: (String) -> Unit,
  private val reportedItemIds: MutableSet<String>,
  private val onItemShown: (ExtensionSummary) -> Unit,
) : FlowCollector<List<String>> {
  override suspend fun emit(value: List<String>) {
    // One key can match both indexes, and unknown keys are skipped.
    value.forEach { key ->
      lazyKeys.categoryByKey[key]?.let { categoryId ->
        if (reportedCategoryIds.add(categoryId)) onCategoryVisible(categoryId)
      }
      lazyKeys.itemByKey[key]?.let { item ->
        if (reportedItemIds.add(item.id)) onItemShown(item)
      }
    }
  }
}
