/*
 * Keeps the composable lambdas for the plugin category catalog's loading and reload states as
 * fields of nested singleton objects, so each lambda is created once and the same instance is
 * reused wherever it is passed. cardSkeletonContent draws one card placeholder from SkeletonBox
 * shapes. categorySkeletonItem renders one lazy-list item: a category header bar followed by two
 * tagged PluginCategoryCardSkeleton entries. reloadButtonText supplies a button label. None of the
 * fields hold state, so they can be used in any order.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletons {
  internal object PluginCategoryCatalogContentLambdas {
      // Placeholder for a single plugin card while the catalog is loading.
      @JvmField
      internal val cardSkeletonContent: @Composable () -> Unit = {
          Column(
              modifier = Modifier.padding(CozeTokens.Spacing.s3),
              verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
              horizontalAlignment = Alignment.Start,
          ) {
              // In the top row, the fixed 56dp box and the fixed 64dp box keep their sizes, while
              // the weighted middle column takes whatever width remains after them and the s4
              // gaps.
              Row(
                  modifier = Modifier.fillMaxWidth(),
                  horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                  verticalAlignment = Alignment.CenterVertically,
              ) {
                  SkeletonBox(
                      modifier = Modifier.size(56.dp),
                      shape = RoundedCornerShape(8.dp),
                  )
                  // Modifier.weight is only available in RowScope, so this column must stay a
                  // direct child of the Row.
                  Column(
                      modifier = Modifier.weight(1f),
                      verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                      horizontalAlignment = Alignment.Start,
                  ) {
                      // These fractions are of the weighted column's width, so the three bars end
                      // at half, full and three-quarter width.
                      SkeletonBox(
                          modifier = Modifier.fillMaxWidth(0.5f).height(16.dp),
                          shape = CircleShape,
                      )
                      SkeletonBox(
                          modifier = Modifier.fillMaxWidth().height(14.dp),
                          shape = CircleShape,
                      )
                      SkeletonBox(
                          modifier = Modifier.fillMaxWidth(0.75f).height(14.dp),
                          shape = CircleShape,
                      )
                  }
                  SkeletonBox(
                      modifier = Modifier.width(64.dp).height(32.dp),
                      shape = RoundedCornerShape(8.dp),
                  )
              }
              // This bar sits below the row and spans 60% of the padded card width.
              SkeletonBox(
                  modifier = Modifier.fillMaxWidth(0.6f).height(20.dp),
                  shape = RoundedCornerShape(4.dp),
              )
          }
      }

      /**
       * This lambda is called for each lazy item with its index. Only index 0 uses
       * PLUGIN_CATEGORY_FIRST_TOP_PADDING instead of s4 for its top padding, so later categories
       * keep the same spacing.
       */
      @JvmField
      internal val categorySkeletonItem: @Composable LazyItemScope.(Int) -> Unit = { index ->
          Column(
              modifier = Modifier.fillMaxWidth(),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start,
          ) {
              SkeletonBox(
                  modifier = Modifier
                      .padding(
                          start = CozeTokens.Spacing.s4,
                          top = if (index == 0) PLUGIN_CATEGORY_FIRST_TOP_PADDING else CozeTokens.Spacing.s4,
                          end = 0.dp,
                          bottom = CozeTokens.Spacing.s2,
                      )
                      .width(96.dp)
                      .height(20.dp),
                  shape = CircleShape,
              )
              // Each item adds two card skeletons whose tags combine categoryId "initial-<index>"
              // with skeletonIndex 0 or 1. For index 2, that gives ("initial-2", 0) and
              // ("initial-2", 1).
              repeat(2) { skeletonIndex ->
                  PluginCategoryCardSkeleton(
                      modifier = Modifier.testTag(
                          ExtensionStoreTestTags.categorySkeleton(
                              categoryId = "initial-$index",
                              index = skeletonIndex,
                          ),
                      ),
                  )
              }
          }
      }

      /**
       * The label is a fixed string, not read from resources, so it does not follow the device
       * locale.
       */
      @JvmField
      internal val reloadButtonText: @Composable () -> Unit = {
          CozeButtonText(
              text = "重新加载",
          )
      }
  }
}
