/*
 * Draws a category's title row in the lazy list, full width with token spacing; the top padding
 * comes from the caller so the gap above each header can differ.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class CategoryHeaderItem(
  private val section: ExtensionPluginCategorySection,
  private val headerTopPadding: Dp,
) {
  @Composable
  operator fun invoke(lazyItemScope: LazyItemScope) {
    val spacing = CozeTokens.Spacing
    // The test tag is keyed by category id so tests can find one header, and the semantics
    // description puts a fixed label before the category name for screen readers.
    Text(
      text = section.category.name,
      modifier =
        Modifier.fillMaxWidth()
          .padding(
            start = spacing.s4,
            top = headerTopPadding,
            end = spacing.s4,
            bottom = spacing.s2,
          )
          .testTag(ExtensionStoreTestTags.categoryHeader(section.category.id))
          .semantics { contentDescription = "插件分类：${section.category.name}" },
      color = CozeTheme.colorScheme.text1,
      style = CozeTokens.Typography.base16Medium,
    )
  }

}
