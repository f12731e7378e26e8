/*
 * Stores a lazy-list item composable that renders the "Tabs" DisplaySection, passing a shared
 * composable as its content.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1165529544 {
  var f1165529544: @Composable LazyItemScope.() -> Unit =
      @Composable { DisplaySection("Tabs", ComposableSingletons.DisplayParityScreenKt.lambda_231614935)
      }
}
