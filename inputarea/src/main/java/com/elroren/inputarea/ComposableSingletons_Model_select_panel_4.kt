/*
 * Provides a lazy-list item that shows one line of hint text. The text is centered in a full-width
 * row whose height is fixed by the token app(32) and uses the theme's text3 color.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Composable singletons for model selection panel.
 */
internal object `ComposableSingletons$Model_select_panelKt$4` {
  /**
   * Declared as an operator on LazyItemScope, so it can be called inside a lazy item block.
   */
  @Composable
  operator fun LazyItemScope.invoke() {
    // The fixed height keeps the row the same size whatever the text length. The center alignment
    // places the text in the middle both ways.
    Box(modifier =
        Modifier.Companion.fillMaxWidth().height(CozeTokens.Spacing.app(32)), contentAlignment =
        Alignment.Companion.Center) {
      // With maxLines 1 and an ellipsis, a narrow width truncates the text instead of wrapping it
      // past the fixed row height.
      Text(text = "Agent可主动使用对应模型，每个分类可选择1个模型", color = CozeTheme.colorScheme.text3, fontSize = 12.sp, lineHeight = 16.sp,
          overflow = TextOverflow.Companion.Ellipsis, maxLines = 1)
    }
  }
}
