/*
 * Stores a lazy-list item composable that renders the "ListItem" DisplaySection, passing a shared
 * composable as its content.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1383461004 {
  var f1383461004: @Composable LazyItemScope.() -> Unit =
      @Composable {
        DisplaySection("ListItem", ComposableSingletons.DisplayParityScreenKt.lambda_32138595)
      }
}
