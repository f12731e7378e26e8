/*
 * Shows the load-more control for a loaded category and forwards that category's id to
 * onCategoryLoadMore when it is triggered.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class CategoryLoadMoreItem(
  private val content: ExtensionPluginCategoryContent,
  private val onCategoryLoadMore: (String) -> Unit,
  private val section: ExtensionPluginCategorySection,
) {
  @Composable
  operator fun invoke(lazyItemScope: LazyItemScope) {
    // Throws unless content is the Loaded case; the loaded state is passed on whole.
    val loaded = content as ExtensionPluginCategoryContent.Loaded
    PluginCategoryLoadMore(
      content = loaded,
      onLoadMore = { onCategoryLoadMore(section.category.id) },
    )
  }

}
