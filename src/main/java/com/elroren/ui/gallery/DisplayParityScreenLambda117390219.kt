/*
 * Stores a lazy-list item composable that renders the "InfiniteList" DisplaySection, passing a
 * shared composable as its content.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda117390219 {
  /**
   * The LazyItemScope receiver means this can only be invoked from inside a lazy list item.
   */
  var f117390219: @Composable LazyItemScope.() -> Unit =
      @Composable {
        DisplaySection("InfiniteList", ComposableSingletons.DisplayParityScreenKt.lambda_1298209380)
      }
}
