/*
 * Stores a lazy-list item composable that renders the "Badge" DisplaySection, passing a shared
 * composable as its content.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Suppress("TestFunctionName")
internal object DisplayParityScreenLambda1110900101 {
  var f1110900101: @Composable LazyItemScope.() -> Unit =
      @Composable { DisplaySection("Badge", ComposableSingletons.DisplayParityScreenKt.lambda_304699498)
      }
}
