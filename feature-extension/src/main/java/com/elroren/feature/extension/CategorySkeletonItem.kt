/*
 * Draws one placeholder card while a category loads, tagged by category id and index.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

private class CategorySkeletonItem(
  private val section: ExtensionPluginCategorySection,
) {
  @Composable
  operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
    // Id plus index keeps each skeleton tag in a section distinct.
    PluginCategoryCardSkeleton(
      modifier =
        Modifier.testTag(
          ExtensionStoreTestTags.categorySkeleton(section.category.id, index),
        ),
    )
  }

}
