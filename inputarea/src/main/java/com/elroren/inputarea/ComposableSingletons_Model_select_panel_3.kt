/*
 * Provides a lazy-list item that only adds a vertical gap, sized by the spacing token app(40).
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

/**
 * Composable singletons for model selection panel.
 */
internal object `ComposableSingletons$Model_select_panelKt$3` {
  /**
   * Declared as an operator on LazyItemScope, so it can be called inside a lazy item block.
   */
  @Composable
  operator fun LazyItemScope.invoke() {
    // The step 40 makes this the largest of the gaps, next to app(8) and app(16).
    Spacer(modifier = Modifier.Companion.height(CozeTokens.Spacing.app(40)))
  }
}
