/*
 * Renders a category's inline error with a retry that passes that category's id back through
 * onCategoryRetry.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class CategoryErrorItem(
  private val content: ExtensionPluginCategoryContent,
  private val onCategoryRetry: (String) -> Unit,
  private val section: ExtensionPluginCategorySection,
) {
  @Composable
  operator fun invoke(lazyItemScope: LazyItemScope) {
    // The cast throws unless content is the Error case, so build this only for errors.
    val message = (content as ExtensionPluginCategoryContent.Error).message
    PluginCategoryLocalError(
      message = message,
      onRetry = { onCategoryRetry(section.category.id) },
    )
  }

}
