/*
 * Holds ready-made composable lambdas for use as list items, box content and button content. Each
 * property is set once, when the object is first used, so every caller shares the same lambda
 * instance. The empty lambdas draw nothing. Two others show EmailLoadingState and two show
 * EmailLoadingMoreIndicator. goToChatContent lays out an icon and a label in a row.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * The LazyItemScope lambdas fit LazyColumn items, the BoxScope one fits Box content, and the
 * lambdas with no receiver fit any composable slot.
 */
object `ComposableSingletons$EmailScreenKt` {
  internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
  }

  internal val loadingStateItem: @Composable LazyItemScope.() -> Unit = {
    EmailLoadingState()
  }

  internal val loadingMoreItem: @Composable LazyItemScope.() -> Unit = {
    EmailLoadingMoreIndicator()
  }

  internal val secondEmptyItem: @Composable LazyItemScope.() -> Unit = {
  }

  internal val emptyBoxContent: @Composable BoxScope.() -> Unit = {
  }

  /**
   * The icon and the label both use EmailCardBackground, so the pair always shows in one colour.
   */
  internal val goToChatContent: @Composable () -> Unit = {
    Row(
      modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
      horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // The null contentDescription makes accessibility services skip the icon and read only the
      // label. Its 16 dp size is a fixed value, not a spacing token.
      Icon(
        imageVector = CozeIcons.messageCircle,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = EmailCardBackground
      )
      // copy changes only the weight, to Medium, and keeps the rest of the sm14 style.
      Text(
        text = "去对话",
        color = EmailCardBackground,
        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
      )
    }
  }

  /**
   * Draws the same EmailLoadingState as loadingStateItem but has no LazyItemScope receiver, so it
   * also works outside a lazy list.
   */
  internal val loadingState: @Composable () -> Unit = {
    EmailLoadingState()
  }

  internal val secondLoadingMoreItem: @Composable LazyItemScope.() -> Unit = {
    EmailLoadingMoreIndicator()
  }

  internal val secondLoadingState: @Composable () -> Unit = {
    EmailLoadingState()
  }

  internal val emptyContent: @Composable () -> Unit = {
  }
}
